package com.privovio.data_logdatarecorder.datasource.remote

import com.privovio.domain_logdatarecorder.data.api.report.ApiLogReport

/**
 * Implementations report failures through the returned Result rather than by throwing, so callers
 * need no try/catch.
 */
internal interface LogDataRemoteDataSource {

    /**
     * Uploads the specified API log report.
     *
     * @param apiLogReport The API log report to be uploaded.
     * @return A [Result] indicating the success or failure of the upload operation.
     */
    suspend fun uploadReport(
        apiLogReport: ApiLogReport
    ): Result<Unit>
}
