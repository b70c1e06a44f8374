/*
 * Holds one in-memory ClientInformation that is shared through the INSTANCE singleton, so every
 * caller sees the same value and nothing is persisted. The private constructor makes INSTANCE the
 * only instance. Create overlays the given fields onto the current value, update replaces the
 * value outright, delete resets it to EMPTY, and get returns it. Every method returns success.
 */
package com.privovio.data_logdatarecorder.repository

import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.data.information.Platform
import com.privovio.domain_logdatarecorder.repository.ClientInformationRepository

internal class ClientInformationRepositoryImpl private constructor() : ClientInformationRepository {

    /**
     * Starts as EMPTY and returns to EMPTY after deleteClientInformation.
     */
    private var clientInformation: ClientInformation = ClientInformation.EMPTY

    companion object {
        val INSTANCE: ClientInformationRepository = ClientInformationRepositoryImpl()
    }

    override suspend fun createClientInformation(
        platform: Platform,
        appVersion: String,
        osVersion: String,
        osName: String,
        manufacturer: String,
        modelName: String,
        appId: Int
    ): Result<ClientInformation> {
        // Because copy is used, any fields of ClientInformation not passed here keep their current
        // values from earlier calls.
        clientInformation = clientInformation.copy(
            platform = platform,
            appVersion = appVersion,
            osName = osName,
            osVersion = osVersion,
            manufacturer = manufacturer,
            modelName = modelName,
            appId = appId
        )
        return Result.success(clientInformation)
    }

    override suspend fun updateClientInformation(clientInformation: ClientInformation):
            Result<Unit> {
        // Replaces the whole value, including the fields that createClientInformation sets.
        this.clientInformation = clientInformation
        return Result.success(Unit)
    }

    override suspend fun getClientInformation(): Result<ClientInformation> {
        return Result.success(clientInformation)
    }

    override suspend fun deleteClientInformation(): Result<Unit> {
        this.clientInformation = ClientInformation.EMPTY
        return Result.success(Unit)
    }
}
