/*
 * Declares suspending create, read, update and delete operations for client information, each
 * returning a Result.
 */
package com.privovio.domain_logdatarecorder.repository

import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.data.information.Platform

/**
 * Client Information
 */
interface ClientInformationRepository {

    /**
     * Takes the fields one by one; osVersion precedes osName here, the reverse of the constructor
     * order.
     */
    suspend fun createClientInformation(
        platform: Platform,
        appVersion: String,
        osVersion: String,
        osName: String,
        manufacturer: String,
        modelName: String,
        appId: Int
    ): Result<ClientInformation>

    suspend fun getClientInformation(): Result<ClientInformation>

    suspend fun updateClientInformation(clientInformation: ClientInformation): Result<Unit>

    suspend fun deleteClientInformation(): Result<Unit>

}
