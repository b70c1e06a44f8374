package com.privovio.domain_logdatarecorder.usecase.clientinformation

import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.repository.ClientInformationRepository

class UpdateClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {
    /**
     * Accepts null and forwards it; only the repository decides what a null update does.
     */
    suspend fun invoke(clientInformation: ClientInformation?): Result<Unit> =
        clientInformationRepository.updateClientInformation(clientInformation)
}
