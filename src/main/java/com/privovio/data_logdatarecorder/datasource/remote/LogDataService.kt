/*
 * Declares the Retrofit endpoint that POSTs an UploadApiReportRequestBody to the relative path
 * logDataRecords and returns the raw response, leaving the status check to the caller.
 */
package com.privovio.data_logdatarecorder.datasource.remote

import com.privovio.data_logdatarecorder.datasource.remote.api.uploadapireport.UploadApiReportRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * [LogDataService] 是一個用於處理 log dog 的介面。
 */
interface LogDataService {
    /**
     * 上傳 API 紀錄的列表。
     *
     * @param requestBody 包含 API 紀錄資訊的請求體。
     * @return 回應體。
     */
    @POST("logDataRecords")
    suspend fun uploadReport(
        @Body requestBody: UploadApiReportRequestBody
    ): Response<ResponseBody>

    companion object {
        @Volatile
        private var instance: LogDataService? = null
        fun getInstance(retrofit: Retrofit): LogDataService {
            // Double-checked locking on the volatile field creates the proxy only once. Later
            // calls return that cached proxy even when a different Retrofit is passed in.
            return instance ?: synchronized(this) {
                instance ?: retrofit.create(LogDataService::class.java).also { instance = it }
            }
        }
    }
}
