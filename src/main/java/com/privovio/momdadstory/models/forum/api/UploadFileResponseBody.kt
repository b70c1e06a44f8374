package com.privovio.momdadstory.models.forum.api

import com.google.gson.annotations.SerializedName

/**
 * 檔案上傳的回應資料結構
 */
data class UploadFileResponseBody(

    @SerializedName("sourceUrl")
    val sourceUrl: String?
)
