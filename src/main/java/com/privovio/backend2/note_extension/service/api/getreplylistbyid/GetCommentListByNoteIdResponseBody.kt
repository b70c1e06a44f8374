/*
 * A list of a note's comments. Every field of a comment is nullable, so a comment missing any part
 * still parses. The web layer turns a missing list into an empty one.
 */
package com.privovio.backend2.note_extension.service.api.getreplylistbyid

import com.google.gson.annotations.SerializedName

data class GetCommentListByNoteIdResponseBody(
    @SerializedName("comments")
    val comments: List<Comment>?
) {
    data class Comment(
        @SerializedName("commentId")
        val commentId: Long?,
        @SerializedName("creatorId")
        val creatorId: Long?,
        @SerializedName("createTime")
        val createTime: Long?,
        @SerializedName("contentText")
        val contentText: String?,
        @SerializedName("contentImageUrl")
        val contentImageUrl: String?
    )
}
