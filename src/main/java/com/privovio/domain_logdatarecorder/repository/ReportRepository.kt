/*
 * Declares a suspending upload of an ApiLogReport, reporting success or failure as a Result.
 */
package com.privovio.domain_logdatarecorder.repository

import com.privovio.domain_logdatarecorder.data.api.report.ApiLogReport

/**
 * report
 */
interface ReportRepository {

    suspend fun uploadReport(apiLogReport: ApiLogReport): Result<Unit>

}
