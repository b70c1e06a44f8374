/*
 * Deletes the stored client information through the repository and returns its Result without
 * rethrowing any failure.
 */
package com.privovio.domain_logdatarecorder.usecase.clientinformation

import com.privovio.domain_logdatarecorder.repository.ClientInformationRepository

class DeleteClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {
    suspend fun invoke(): Result<Unit> = clientInformationRepository.deleteClientInformation()
}
