/*
 * Schedules and cancels one unique periodic WorkManager job that runs UploadReportWorker.
 * enqueueInterval builds a request that needs a connected network, repeats every 30 minutes within
 * a 15-minute flex window, and uses linear backoff. cancel removes the job under the same unique
 * name.
 */
package com.privovio.data_logdatarecorder.workermanager

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

/**
 * UploadWork管理器
 */
class UploadReportFactory private constructor() {
    companion object {
        /**
         * 週期性上傳工作的唯一名稱
         */
        private const val UPLOAD_UNIQUE_NAME = "log_data_recorder_upload_task"

        /**
         * 供外部呼叫
         * 註冊一個週期性UploadReport的工作。
         */
        fun enqueueInterval(context: Context) {

            // The job runs only while some network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()


            // With a 30-minute period and a 15-minute flex, each run may start in the last 15
            // minutes of its interval. If a retry is requested, linear backoff waits 5, then 10,
            // then 15 minutes.
            val uploadBuilder =
                PeriodicWorkRequest.Builder(
                    UploadReportWorker::class.java,
                    30L,
                    TimeUnit.MINUTES,
                    15L,
                    TimeUnit.MINUTES
                )
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 5L, TimeUnit.MINUTES)
                    .setConstraints(constraints)

            val request = uploadBuilder.build()


            // KEEP leaves any existing work with this name unchanged, so repeated calls do not
            // reset the schedule.
            WorkManager.getInstance(context.applicationContext).enqueueUniquePeriodicWork(
                UPLOAD_UNIQUE_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }

        fun cancel(context: Context) {
            // Cancels by the same unique name, so it removes whatever enqueueInterval registered.
            WorkManager.getInstance(context).cancelUniqueWork(UPLOAD_UNIQUE_NAME)
        }
    }
}
