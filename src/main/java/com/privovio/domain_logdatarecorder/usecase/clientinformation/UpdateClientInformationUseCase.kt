/*
 * Passes a full ClientInformation to the repository's update and returns its Result unchanged;
 * CreateOrUpdateClientInformationUseCase calls this when a record was read and throws on its
 * failure.
 */
package com.privovio.domain_logdatarecorder.usecase.clientinformation

import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.repository.ClientInformationRepository

class UpdateClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {
    /**
     * Forwards the new information to the repository.
     */
    suspend fun invoke(clientInformation: ClientInformation): Result<Unit> =
        clientInformationRepository.updateClientInformation(clientInformation)
}
