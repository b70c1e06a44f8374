/*
 * Gson model of the upload reply; url stays null when the field is absent.
 */
package com.privovio.backend2.image.service.api.upload

import com.google.gson.annotations.SerializedName

data class UploadResponseBody(
    @SerializedName("url")
    val url: String?
)
