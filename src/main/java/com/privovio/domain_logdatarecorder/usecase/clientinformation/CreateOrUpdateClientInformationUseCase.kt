/*
 * Makes sure one client information record holds the given values: it reads the current record,
 * creates one when the read yields nothing, and otherwise overwrites it with a record built from
 * the arguments. Both branches return a Result carrying the values, but they differ in how
 * failures surface.
 */
package com.privovio.domain_logdatarecorder.usecase.clientinformation

import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.data.information.Platform

class CreateOrUpdateClientInformationUseCase(
    private val createClientInformationUseCase: CreateClientInformationUseCase,
    private val updateClientInformationUseCase: UpdateClientInformationUseCase,
    private val getClientInformationUseCase: GetClientInformationUseCase
) {
    suspend fun invoke(
        platform: Platform,
        appVersion: String,
        osVersion: String,
        osName: String,
        manufacturer: String,
        modelName: String,
        appId: Int
    ): Result<ClientInformation> {
        // getOrNull turns a failed read into null, so a read error sends control to the create
        // branch.
        val existingInfo = getClientInformationUseCase.invoke().getOrNull()

        return if (existingInfo == null) {
            // 尚未存在，執行創建
            createClientInformationUseCase.invoke(
                platform, appVersion, osVersion, osName, manufacturer, modelName, appId
            )
        } else {
            // Builds a full replacement from the arguments; no field of existingInfo is kept.
            val newClientInformation = ClientInformation(
                platform = platform,
                appVersion = appVersion,
                osName = osName,
                osVersion = osVersion,
                manufacturer = manufacturer,
                modelName = modelName,
                appId = appId
            )

            // An update failure is thrown here rather than returned as a failed Result, unlike the
            // create branch.
            updateClientInformationUseCase.invoke(newClientInformation).getOrThrow()
            Result.success(newClientInformation)
        }
    }
}
