/*
 * The id the server gave the new comment, or null if the answer lacks it.
 */
package com.privovio.backend2.note_extension.service.api.createreply

import com.google.gson.annotations.SerializedName

data class CreateCommentResponseBody(
    @SerializedName("commentId")
    val commentId: Long?
)
