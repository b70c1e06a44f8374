/*
 * Creates client information by forwarding the platform, app, OS and device details plus appId to
 * the repository.
 */
package com.privovio.domain_logdatarecorder.usecase.clientinformation

import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.data.information.Platform
import com.privovio.domain_logdatarecorder.repository.ClientInformationRepository

/**
 * CreateOrUpdateClientInformationUseCase calls this when reading existing information gives null
 * or fails; invoke is not declared operator, so callers write .invoke(...).
 */
class CreateClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {
    /**
     * Returns the repository Result as is, so failures are not rethrown. Every field is forwarded
     * unchanged.
     */
    suspend fun invoke(
        platform: Platform,
        appVersion: String,
        osVersion: String,
        osName: String,
        manufacturer: String,
        modelName: String,
        appId: Int
    ): Result<ClientInformation> = clientInformationRepository.createClientInformation(
        platform, appVersion, osVersion, osName, manufacturer, modelName, appId
    )
}
