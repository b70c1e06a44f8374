/*
 * Performs the forum's network calls. It reads and pages posts and comments, and creates, edits,
 * deletes and likes them through GraphQL on an Apollo client. It also uploads media files as
 * multipart form data through a tool API service. Each method moves its work onto the injected
 * dispatcher, runs inside runCatching and returns a Result, so failures reach the caller as
 * values. The GraphQL methods share one path: turn the call into a flow, resubscribe on failure up
 * to three times, take the first response, and fail when it has errors or no data.
 */
package com.privovio.momdadstory.network

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.toFlow
import com.privovio.momdadstory.extensions.checkResponseBody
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
import com.privovio.momdadstory.forum.type.MediaInputType
import com.privovio.momdadstory.forum.type.PostInputType
import com.privovio.momdadstory.forum.type.Type
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.forum.api.UploadFileResponseBody
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Holds only the injected collaborators and keeps no state between calls; since each method runs
 * on the dispatcher, which defaults to Dispatchers.IO, callers may suspend on these methods from
 * any thread.
 */
class ForumRemoteSourceImpl(
    private val apolloClient: ApolloClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val toolApiService: ToolApiService,
    private val gson: Gson,
) : ForumRemoteSource {
    //查詢貼文
    override suspend fun getAllPosts(
        after: String,
        first: Int,
    ): Result<GetAllPostsQuery.Data> {
        // Always queries the board in Constants.BOARD_ID; after is the paging cursor and first the
        // page size, both handed to the query unchanged.
        return withContext(dispatcher) {

            runCatching {
                // retry(3) resubscribes when the flow throws, so one call makes at most four
                // attempts; a response carrying GraphQL errors does not throw inside the flow, so
                // it is not retried but rejected by the check below.
                apolloClient.query(
                    GetAllPostsQuery(
                        after,
                        first,
                        Constants.BOARD_ID
                    )
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            // A bare Exception with no message; runCatching turns it into
                            // Result.failure, so callers cannot tell an errors list from missing
                            // data.
                            throw Exception()
                        }
                        // The check above has ruled out null data, so this !! cannot throw.
                        response.data!!
                    }
            }
        }
    }

    /**
     * Same path as getAllPosts but scoped by storyId instead of the fixed board id.
     */
    override suspend fun getStoryPosts(
        storyId: String,
        after: String,
        first: Int,
    ): Result<GetStoryPostsQuery.Data> {
        return withContext(dispatcher) {

            runCatching {
                apolloClient.query(
                    GetStoryPostsQuery(
                        storyId,
                        after,
                        first,
                    )
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }

    }

    /**
     * Sends the file and its upload type together as one multipart request.
     */
    override suspend fun uploadFile(
        file: File,
        type: ForumRemoteSource.UploadFileType
    ): Result<UploadFileResponseBody> {
        return withContext(dispatcher) {
            // Every exception thrown here, including those of checkResponseBody below, comes back
            // to the caller inside the Result.
            runCatching {
                // The type's value travels as its own plain-text part next to the file part.
                val typeRequestBody = type.value.toRequestBody("text/plain".toMediaTypeOrNull())
                val fileMediaType =
                    if (type == ForumRemoteSource.UploadFileType.IMAGE) "image/jpeg".toMediaTypeOrNull() else "audio/*".toMediaTypeOrNull()
                // asRequestBody reads the file when the request is written, so the file must still
                // exist when toolApiService sends it.
                val requestBody = file.asRequestBody(fileMediaType)
                // The part is sent under the form field name "file", with the file's own name as
                // its filename.
                val multipartBody =
                    MultipartBody.Part.createFormData("file", file.name, requestBody)
                // checkResponseBody, given gson, produces the UploadFileResponseBody returned as
                // the success value.
                toolApiService.uploadFile(multipartBody, typeRequestBody).checkResponseBody(gson)
            }
        }
    }

    override suspend fun createOrUpdatePost(
        id: String?,
        repostId: String?,
        content: String,
        photoUrls: List<String>,
        audioUrl: String?
    ): Result<CreateOrUpdatePostMutation.Data> {
        return withContext(dispatcher) {
            runCatching {
                // Input.optional leaves a null id or repostId out of the input.
                val board = Input.optional(Constants.BOARD_ID)
                val postId = Input.optional(id)
                // The initializer reads the parameter repostId, because the new local of the same
                // name is not in scope until its declaration ends; below, the name means the
                // wrapped input.
                val repostId = Input.optional(repostId)
                // Media order is fixed: photos in the order given, each tagged IMAGE, then at most
                // one audio entry last. For example, two photo URLs plus an audio URL give three
                // entries typed IMAGE, IMAGE, VIDEO.
                val mediaList = mutableListOf<MediaInputType?>()
                val urlList = photoUrls.map {
                    MediaInputType(it, type = Input.optional<Type>(Type.IMAGE))
                }
                mediaList.addAll(urlList)
                // The audio entry is sent with Type.VIDEO.
                audioUrl?.let { url ->
                    mediaList.add(
                        MediaInputType(
                            url,
                            type = Input.optional<Type>(Type.VIDEO)
                        )
                    )
                }
                // The list is wrapped as a present value even when empty, so no photos and a null
                // audioUrl still send an empty medias list.
                val mediaListInput = Input.optional<List<MediaInputType?>?>(mediaList)
                // content is passed directly rather than through Input, so it is always part of
                // the input.
                val input = PostInputType(
                    id = postId,
                    board_id = board,
                    content = content,
                    repost = repostId,
                    medias = mediaListInput
                )
                // Like the queries, a failing flow is resubscribed, which sends this mutation
                // again.
                apolloClient.mutate(
                    CreateOrUpdatePostMutation(
                        input
                    )
                ).toFlow().retry(3).first().let { response ->
                    if (response.hasErrors() || response.data == null) {
                        throw Exception()
                    }
                    response.data!!
                }
            }
        }
    }

    /**
     * Pages through one post's comments: postId picks the post, after is the cursor and first the
     * count.
     */
    override suspend fun getComments(
        postId: String,
        after: String,
        first: Int,
    ): Result<GetCommentsQuery.Data> {
        return withContext(dispatcher) {

            runCatching {
                apolloClient.query(
                    GetCommentsQuery(
                        postId,
                        after,
                        first
                    )
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }
    }

    /**
     * Returns the mutation data as received; nothing is cached or merged locally here.
     */
    override suspend fun commentOnPost(
        postId: String,
        content: String,
    ): Result<CommentOnPostMutation.Data> {
        return withContext(dispatcher) {
            runCatching {
                apolloClient.mutate(
                    CommentOnPostMutation(
                        postId,
                        content
                    )
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }
    }

    /**
     * postId is wrapped in Input.optional, and since the parameter is a non-null String the
     * argument is always present.
     */
    override suspend fun deletePost(postId: String): Result<DeletePostMutation.Data> {
        return withContext(dispatcher) {
            runCatching {
                apolloClient.mutate(
                    DeletePostMutation(postId = Input.optional(postId))
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }
    }

    /**
     * Same path as deletePost, with the comment id sent as the mutation's id argument.
     */
    override suspend fun deleteComment(commentId: String): Result<DeleteCommentMutation.Data> {
        return withContext(dispatcher) {
            runCatching {
                apolloClient.mutate(
                    DeleteCommentMutation(id = Input.optional(commentId))
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }
    }

    /**
     * The new text goes out as the message argument; both arguments are always present because
     * neither parameter can be null.
     */
    override suspend fun editComment(
        commentId: String,
        content: String,
    ): Result<EditCommentMutation.Data> {
        return withContext(dispatcher) {
            runCatching {
                apolloClient.mutate(
                    EditCommentMutation(
                        commentId = Input.optional(commentId),
                        message = Input.optional(content)
                    )
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }
    }

    /**
     * The same mutation serves both flag values; only isLike differs between the two cases.
     */
    override suspend fun likePost(
        postId: String,
        isLike: Boolean,
    ): Result<LikePostMutation.Data> {
        return withContext(dispatcher) {
            runCatching {
                apolloClient.mutate(
                    LikePostMutation(
                        postId = Input.optional(postId),
                        isLike = Input.optional(isLike)
                    )
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }
    }

    /**
     * Works like likePost but for comments, with commentId and isLike both wrapped as present
     * inputs.
     */
    override suspend fun likeComment(
        commentId: String,
        isLike: Boolean,
    ): Result<LikeCommentMutation.Data> {
        return withContext(dispatcher) {
            runCatching {
                apolloClient.mutate(
                    LikeCommentMutation(
                        commentId = Input.optional(commentId),
                        isLike = Input.optional(isLike)
                    )
                )
                    .toFlow()
                    .retry(3)
                    .first().let { response ->
                        if (response.hasErrors() || response.data == null) {
                            // Once a response has arrived, a failure here is not retried and ends
                            // the call with Result.failure.
                            throw Exception()
                        }
                        response.data!!
                    }
            }
        }
    }
}
