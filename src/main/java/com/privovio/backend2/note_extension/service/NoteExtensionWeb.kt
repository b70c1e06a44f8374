/*
 * Declares suspend operations for note comments: creating one, deleting one, counting comments
 * across several notes at once, and paging through one note's comments from a starting comment id.
 * Each operation wraps its outcome in a Result, and the delete operation carries only Unit on
 * success.
 */
package com.privovio.backend2.note_extension.service

import com.privovio.backend2.note_extension.service.api.createreply.CreateCommentResponseBody
import com.privovio.backend2.note_extension.service.api.getnotecommentcount.GetCommentCountByNoteIdsResponseBody
import com.privovio.backend2.note_extension.service.api.getreplylistbyid.GetCommentListByNoteIdResponseBody

/**
 * This interface is internal to its module, and the Koin service module binds it to
 * NoteExtensionWebImpl.
 */
internal interface NoteExtensionWeb {

    /**
     * 新增留言
     */
    suspend fun createComment(
        noteId: Long,
        createTime: Long,
        contentText: String,
        contentImageUrl: String
    ): Result<CreateCommentResponseBody>

    /**
     * 刪除留言
     */
    suspend fun deleteComment(
        noteId: Long,
        commentId: Long,
    ): Result<Unit>

    /**
     * 透過筆記編號取得留言數量
     */
    suspend fun getCommentCountByNoteIds(
        noteIdList: List<Long>,
    ): Result<List<GetCommentCountByNoteIdsResponseBody.CommentCount>>

    /**
     * 透過筆記編號取得留言列表
     *
     * @param commentId 起始留言編號
     */
    suspend fun getCommentListByNoteId(
        noteId: Long,
        commentId: Long,
        count: Int,
    ): Result<List<GetCommentListByNoteIdResponseBody.Comment>>
}
