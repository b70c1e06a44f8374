/*
 * Implements the note-comment calls. Each call switches to the IO dispatcher and reads the access
 * token from the shared Setting at call time. It sends that token as a bearer header and turns the
 * response into a Result through checkResponseBody. List answers are unwrapped to their inner
 * lists, and a missing list becomes an empty one. The token must be stored in Setting before any
 * call, because whatever token is there at that moment is sent.
 */
package com.privovio.backend2.note_extension.service

import com.privovio.backend2.base.extension.checkResponseBody
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.note_extension.service.api.createreply.CreateCommentRequestBody
import com.privovio.backend2.note_extension.service.api.createreply.CreateCommentResponseBody
import com.privovio.backend2.note_extension.service.api.getnotecommentcount.GetCommentCountByNoteIdsResponseBody
import com.privovio.backend2.note_extension.service.api.getreplylistbyid.GetCommentListByNoteIdResponseBody
import com.google.gson.Gson
import kotlinx.coroutines.withContext

internal class NoteExtensionWebImpl(
    private val noteExtensionService: NoteExtensionService,
    private val setting: Setting,
    private val gson: Gson,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : NoteExtensionWeb {

    override suspend fun createComment(
        noteId: Long,
        createTime: Long,
        contentText: String,
        contentImageUrl: String
    ): Result<CreateCommentResponseBody> = withContext(dispatcher.io()) {
        runCatching {
            // createTime, the text and the image URL are sent as given in the body. The commentId
            // in the answer may be null.
            noteExtensionService.createComment(
                setting.accessToken.createAuthorizationBearer(),
                noteId,
                CreateCommentRequestBody(createTime, contentText, contentImageUrl)
            ).checkResponseBody(gson)
        }
    }

    override suspend fun deleteComment(noteId: Long, commentId: Long): Result<Unit> =
        withContext(dispatcher.io()) {
            runCatching {
                // A successful delete returns nothing; a failure carries the server's error or the
                // HTTP exception.
                noteExtensionService.deleteComment(setting.accessToken.createAuthorizationBearer(), noteId, commentId)
                    .checkResponseBody(gson)
            }
        }

    override suspend fun getCommentCountByNoteIds(
        noteIdList: List<Long>
    ): Result<List<GetCommentCountByNoteIdsResponseBody.CommentCount>> = withContext(dispatcher.io()) {
        // A null commentCounts becomes an empty list, so that case looks the same as an answer for
        // no notes.
        runCatching {
            noteExtensionService.getCommentCountByNoteIds(setting.accessToken.createAuthorizationBearer(), noteIdList)
                .checkResponseBody(gson).commentCounts.orEmpty()
        }
    }

    override suspend fun getCommentListByNoteId(
        noteId: Long,
        commentId: Long,
        count: Int
    ): Result<List<GetCommentListByNoteIdResponseBody.Comment>> = withContext(dispatcher.io()) {
        // Comments are returned in the order the server sends them, and a null list becomes empty.
        runCatching {
            noteExtensionService.getCommentListByNoteId(
                setting.accessToken.createAuthorizationBearer(), noteId, commentId, count
            ).checkResponseBody(gson).comments.orEmpty()
        }
    }
}
