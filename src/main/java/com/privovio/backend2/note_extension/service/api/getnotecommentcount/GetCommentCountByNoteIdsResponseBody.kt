/*
 * Comment counts per note. Each entry pairs a note id with its count, and either may be null.
 */
package com.privovio.backend2.note_extension.service.api.getnotecommentcount

import com.google.gson.annotations.SerializedName

data class GetCommentCountByNoteIdsResponseBody(
    @SerializedName("commentCounts")
    val commentCounts: List<CommentCount>?
) {
    data class CommentCount(
        @SerializedName("noteId")
        val noteId: Long?,
        @SerializedName("count")
        val count: Int?
    )
}
