/*
 * Describes the JSON body for uploading reports of API calls, with Gson mapping each property to
 * the key in its @SerializedName. The wrapper holds a list of reports; each report pairs app,
 * device and endpoint details with optional request, response and error parts.
 */
package com.privovio.data_logdatarecorder.datasource.remote.api.uploadapireport

import com.google.gson.annotations.SerializedName

data class UploadApiReportRequestBody(
    @SerializedName("cmlogs")
    val cmLogs: List<ApiReport>
) {
    /**
     * One report per API call; the Kotlin property userId is sent under the JSON key "memberId",
     * so renaming the property leaves the payload unchanged but editing the annotation does not.
     */
    data class ApiReport(
        @SerializedName("memberId")
        val userId : String?,
        @SerializedName("appId")
        val appId : Int,
        @SerializedName("platform")
        val platform : Int,
        @SerializedName("domain")
        val domain : String,
        @SerializedName("path")
        val path : String,
        @SerializedName("osVersion")
        val osVersion : String,
        @SerializedName("appVersion")
        val appVersion : String,
        @SerializedName("modelName")
        val modelName : String,
        @SerializedName("manufacturer")
        val manufacturer : String,
        @SerializedName("osName")
        val osName : String,
        @SerializedName("request")
        val request : Request?,
        @SerializedName("response")
        val response : Response?,
        @SerializedName("error")
        val error : Error?
    ){
        data class Request(
            @SerializedName("timeAt")
            val timeAt : Long?,
            @SerializedName("headers")
            val headers : Map<String , String>?,
            @SerializedName("query")
            val query : Map<String , String>?,
            @SerializedName("body")
            val body : String?,
            @SerializedName("action")
            val action : String?
        )
        data class Response(
            @SerializedName("timeAt")
            val timeAt : Long?,
            @SerializedName("statusCode")
            val statusCode : Int?
        )
        /**
         * Has its own statusCode and timeAt, separate from Response, so a report can describe a
         * failure with or without a response part.
         */
        data class Error(
            @SerializedName("timeAt")
            val timeAt : Long?,
            @SerializedName("errorMsg")
            val errorMsg : String?,
            @SerializedName("statusCode")
            val statusCode : Int?,
            @SerializedName("errorCode")
            val errorCode : Int?,
            @SerializedName("errorPoint")
            val errorPoint : Int?
        )
    }
}
