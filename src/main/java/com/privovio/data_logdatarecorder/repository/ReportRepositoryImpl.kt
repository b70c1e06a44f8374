/*
 * Forwards report uploads to the remote data source and returns its Result unchanged, with no
 * dispatcher switch or error wrapping here.
 */
package com.privovio.data_logdatarecorder.repository

import com.privovio.data_logdatarecorder.datasource.remote.LogDataRemoteDataSource
import com.privovio.domain_logdatarecorder.data.api.report.ApiLogReport
import com.privovio.domain_logdatarecorder.repository.ReportRepository

internal class ReportRepositoryImpl(
    private val remoteDataSource: LogDataRemoteDataSource
) : ReportRepository {
    override suspend fun uploadReport(apiLogReport: ApiLogReport): Result<Unit> {
        return remoteDataSource.uploadReport(apiLogReport = apiLogReport)
    }
}
