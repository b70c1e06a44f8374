/*
 * Reads client information from the repository as a Result of a nullable value;
 * CreateOrUpdateClientInformationUseCase treats null or failure as no record.
 */
package com.privovio.domain_logdatarecorder.usecase.clientinformation

import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.repository.ClientInformationRepository

class GetClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {
    suspend operator fun invoke(): Result<ClientInformation?> =
        clientInformationRepository.getClientInformation()
}
