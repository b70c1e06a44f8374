/*
 * Declares the suspend calls behind the forum: reading posts (all, or those for one story) and a
 * post's comments, each paged by an after cursor and first count, and mutations to create or
 * update, like, delete and comment on posts and to like, delete or edit comments. Each result is
 * wrapped in a Kotlin Result. uploadFile is the one member that takes a local File and returns a
 * plain response body rather than generated Data.
 */
package com.privovio.momdadstory.network

import com.privovio.momdadstory.forum.CommentOnPostMutation
import com.privovio.momdadstory.forum.CreateOrUpdatePostMutation
import com.privovio.momdadstory.forum.DeleteCommentMutation
import com.privovio.momdadstory.forum.DeletePostMutation
import com.privovio.momdadstory.forum.EditCommentMutation
import com.privovio.momdadstory.forum.GetAllPostsQuery
import com.privovio.momdadstory.forum.GetCommentsQuery
import com.privovio.momdadstory.forum.GetStoryPostsQuery
import com.privovio.momdadstory.forum.LikeCommentMutation
import com.privovio.momdadstory.forum.LikePostMutation
import com.privovio.momdadstory.models.forum.api.UploadFileResponseBody
import java.io.File

interface ForumRemoteSource {

    suspend fun getAllPosts(after: String, first: Int): Result<GetAllPostsQuery.Data>

    suspend fun getStoryPosts(storyId: String, after: String, first: Int): Result<GetStoryPostsQuery.Data>

    suspend fun getComments(postId: String, after: String, first: Int): Result<GetCommentsQuery.Data>

    /**
     * id and repostId are nullable. Photos and audio are passed as URL strings here, not as files.
     */
    suspend fun createOrUpdatePost(
        id: String?,
        repostId: String?,
        content: String,
        photoUrls: List<String>,
        audioUrl: String?
    ): Result<CreateOrUpdatePostMutation.Data>

    suspend fun likePost(postId: String, isLike: Boolean): Result<LikePostMutation.Data>

    suspend fun deletePost(postId: String): Result<DeletePostMutation.Data>

    suspend fun commentOnPost(postId: String, content: String): Result<CommentOnPostMutation.Data>

    suspend fun likeComment(commentId: String, isLike: Boolean): Result<LikeCommentMutation.Data>

    suspend fun deleteComment(commentId: String): Result<DeleteCommentMutation.Data>

    suspend fun editComment(commentId: String, content: String): Result<EditCommentMutation.Data>

    suspend fun uploadFile(
        file: File,
        type: UploadFileType
    ): Result<UploadFileResponseBody>

    /**
     * Each constant carries its own string code in value, so callers send the code rather than the
     * enum name.
     */
    enum class UploadFileType(val value: String) {
        IMAGE("0"),
        AUDIO("1")
    }
}
