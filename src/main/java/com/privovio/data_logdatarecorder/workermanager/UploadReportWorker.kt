/*
 * Runs the API report upload use case as a WorkManager coroutine job and turns its outcome into
 * success or failure.
 */
package com.privovio.data_logdatarecorder.workermanager

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.privovio.data_logdatarecorder.servicelocator.ServiceLocator
import com.privovio.domain_logdatarecorder.usecase.report.UploadApiReportUseCase

class UploadReportWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    /**
     * Resolved when the worker is constructed, so ServiceLocator must already be installed or
     * construction throws InstallException.
     */
    private val uploadApiReportUseCase: UploadApiReportUseCase = ServiceLocator.getUploadApiReportUseCase()

    override suspend fun doWork(): Result {
        return try {
            // getOrThrow rethrows a failed result so that it reaches the catch below.
            uploadApiReportUseCase.invoke().getOrThrow()

            Result.success()
        } catch (error: Throwable) {
            // Every throwable ends this run as a failure; this worker never requests a retry.
            Result.failure()
        }
    }
}
