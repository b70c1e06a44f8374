/*
 * Declares the recorded comment calls on notes: creating a comment, deleting one, counting the
 * comments of several notes, and listing a note's comments. Each call takes the full Authorization
 * value from the caller and returns the raw Response, so errors can be read from the error body.
 */
package com.privovio.backend2.note_extension.service

import com.privovio.backend2.base.model.calladapter.RecordApi
import com.privovio.backend2.note_extension.service.api.createreply.CreateCommentRequestBody
import com.privovio.backend2.note_extension.service.api.createreply.CreateCommentResponseBody
import com.privovio.backend2.note_extension.service.api.getnotecommentcount.GetCommentCountByNoteIdsResponseBody
import com.privovio.backend2.note_extension.service.api.getreplylistbyid.GetCommentListByNoteIdResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface NoteExtensionService {

    @RecordApi
    @POST("noteextension/v1/note/{noteId}/comment")
    suspend fun createComment(
        @Header("Authorization") authorization: String,
        @Path("noteId") noteId: Long,
        @Body body: CreateCommentRequestBody
    ): Response<CreateCommentResponseBody>

    /**
     * Both ids go into the path, e.g. note 7 and comment 3 give note/7/comment/3.
     */
    @RecordApi
    @DELETE("noteextension/v1/note/{noteId}/comment/{commentId}")
    suspend fun deleteComment(
        @Header("Authorization") authorization: String,
        @Path("noteId") noteId: Long,
        @Path("commentId") commentId: Long
    ): Response<Unit>

    /**
     * Retrofit repeats a List query parameter, so ids 1 and 2 are sent as noteIds=1&noteIds=2.
     */
    @RecordApi
    @GET("noteextension/v1/comment/count")
    suspend fun getCommentCountByNoteIds(
        @Header("Authorization") authorization: String,
        @Query("noteIds") noteIdList: List<Long>
    ): Response<GetCommentCountByNoteIdsResponseBody>

    /**
     * The note id goes into the path, and commentId and count go into the query. For example, note
     * 7, comment 3 and count 10 request note/7/comment?commentId=3&count=10.
     */
    @RecordApi
    @GET("noteextension/v1/note/{noteId}/comment")
    suspend fun getCommentListByNoteId(
        @Header("Authorization") authorization: String,
        @Path("noteId") noteId: Long,
        @Query("commentId") commentId: Long,
        @Query("count") count: Int
    ): Response<GetCommentListByNoteIdResponseBody>
}
