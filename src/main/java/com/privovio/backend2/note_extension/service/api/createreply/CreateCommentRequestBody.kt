/*
 * The body of a new comment: its creation time, text and image URL, all required and sent under
 * the same JSON names.
 */
package com.privovio.backend2.note_extension.service.api.createreply

import com.google.gson.annotations.SerializedName

data class CreateCommentRequestBody(
    @SerializedName("createTime")
    val createTime: Long,
    @SerializedName("contentText")
    val contentText: String,
    @SerializedName("contentImageUrl")
    val contentImageUrl: String
)
