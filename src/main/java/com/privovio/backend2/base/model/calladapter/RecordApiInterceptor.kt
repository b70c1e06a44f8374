/*
 * Logs each OkHttp call whose Retrofit method carries RecordApi, and lets all other calls pass
 * through untouched. For a recorded call it first snapshots the request, then proceeds. It then
 * builds an ApiLog holding either the response code, a server error for a non-2xx answer, or a
 * client error when the transport fails. The log goes to the recorder singleton. The member id is
 * read from the shared Setting when each log is made, so it follows the identity token of that
 * moment.
 */
package com.privovio.backend2.base.model.calladapter

import com.privovio.backend2.base.model.setting.Setting
import com.privovio.data_logdatarecorder.recorder.LogDataRecorder
import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogError
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogRequest
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogResponse
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import retrofit2.Invocation

/**
 * Hands each call of a [RecordApi] method, with its answer or its failure, to the API-log recorder
 * (which drops it unless recording is enabled).
 */
internal class RecordApiInterceptor(private val setting: Setting) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Retrofit tags each request it builds with its Invocation. A request built elsewhere has
        // no tag and is not recorded.
        val recorded = request.tag(Invocation::class.java)?.method()?.isAnnotationPresent(RecordApi::class.java) == true
        if (!recorded) {
            return chain.proceed(request)
        }
        val url = request.url
        // The snapshot is built before proceeding, so its time is the send time. Multipart bodies
        // are left out, and any other body is copied into a buffer and read as UTF-8. A query name
        // with no value is logged with an empty string.
        val apiLogRequest = ApiLogRequest(
            time = System.currentTimeMillis(),
            headers = request.headers.toMap(),
            body = request.body?.takeIf { it.contentType()?.type != "multipart" }
                ?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() },
            query = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" },
            action = request.method
        )
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // A transport failure has no response, so it is logged as a client error and rethrown
            // so the caller still receives it.
            record(url.host, url.encodedPath, apiLogRequest, null,
                ApiLogError(System.currentTimeMillis(), e.message, null, null, ApiLogError.ERROR_POINT_CLIENT))
            throw e
        }
        // A non-2xx response is still returned, but it is logged with a server error carrying its
        // status, e.g. 500 and its reason phrase.
        val error = if (response.isSuccessful) null else
            ApiLogError(System.currentTimeMillis(), response.message, null, response.code, ApiLogError.ERROR_POINT_SERVER)
        record(url.host, url.encodedPath, apiLogRequest, ApiLogResponse(System.currentTimeMillis(), response.code), error)
        return response
    }

    /**
     * The outer runCatching keeps any logging failure out of the call. The inner one means a token
     * without a member id drops only the user id, not the whole log.
     */
    private fun record(domain: String, path: String, request: ApiLogRequest, response: ApiLogResponse?, error: ApiLogError?) {
        runCatching {
            val userId = runCatching { setting.identityToken.memberId }.getOrNull()
            LogDataRecorder.getInstance().logApi(ApiLog(domain, path, userId, request, response, error))
        }
    }
}
