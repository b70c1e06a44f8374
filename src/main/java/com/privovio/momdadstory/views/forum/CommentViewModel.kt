/*
 * Holds the state of one post's comment screen: the post, a cursor-paged comment list, loading and
 * sending flags, and error and result events, each exposed as read-only LiveData over a private
 * mutable holder. Every network action runs in viewModelScope through ForumRemoteSource, which
 * returns a Result. A failure posts a ResponseError, or LoadMore.Error while paging. A success
 * rewrites the lists, and the post's comment count is kept in step with adds and deletes. Like
 * toggles are flipped locally once the request returns, reverted on failure, and guarded by per-id
 * sets so one id never has two requests in flight.
 */
package com.privovio.momdadstory.views.forum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.LoadMore
import com.privovio.momdadstory.models.PageInfo
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.forum.Comment
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.network.ForumRemoteSource
import kotlinx.coroutines.launch

/**
 * The constructor post seeds _post, and later calls read post.value!!.id, so _post must keep a
 * value for the life of this model.
 */
class CommentViewModel(private val forumRemoteSource: ForumRemoteSource, post: Post, val memberProfileCache: MemberProfileCache, val loginLibrarySP: LoginLibrarySharedPreferenceManager) : ViewModel() {
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _post = MutableLiveData(post)
    val post: LiveData<Post>
        get() = _post

    private val _comments = MutableLiveData<List<Comment>>()
    val comments: LiveData<List<Comment>>
        get() = _comments

    private val _sendingComment = MutableLiveData<Boolean>()
    val sendingComment: LiveData<Boolean>
        get() = _sendingComment

    private val _onCommentSuccess = SingleLiveEvent<Boolean>()
    val onCommentSuccess: LiveData<Boolean>
        get() = _onCommentSuccess

    /**
     * Holds the cursor and next-page flag from the last successful page; getComments mutates it in
     * place.
     */
    private var pageInfo = PageInfo()

    private val _deletedPost = SingleLiveEvent<Post>()

    val deletedPost: LiveData<Post>
        get() = _deletedPost

    private val _loadMore = MutableLiveData<LoadMore?>()
    val loadMore: LiveData<LoadMore?>
        get() = _loadMore

    private val _error = SingleLiveEvent<ResponseError>()
    val error: LiveData<ResponseError>
        get() = _error

    // Get Playing Record
    val nowPlayingRecord = MyRecordPlayer.nowPlayingRecord
    /**
     * These are read from MyRecordPlayer rather than owned here, so playback state is not reset
     * with this model.
     */
    val recordIsPlaying = MyRecordPlayer.isPlaying
    val recordPlaybackCountDownProgress = MyRecordPlayer.playbackCountDownProgress

    /**
     * A first load asks for the first page with an empty cursor and replaces the list. A load-more
     * returns at once when no next page was reported, and otherwise appends the next page.
     */
    fun getComments(isLoadMore: Boolean = false) {
        if (isLoadMore && !pageInfo.hasNextPage) {
            return
        }

        viewModelScope.launch {
            if(isLoadMore){
                _loadMore.value = LoadMore.Loading
            } else{
                _isLoading.value = true
            }

            val result = forumRemoteSource.getComments(
                post.value!!.id,
                if (isLoadMore) pageInfo.endCursor else "",
                Constants.API_LOAD_AMOUNT
            )
            // The elvis branch runs only when the Result holds no exception.
            result.exceptionOrNull()?.run {
                if(isLoadMore){
                    _loadMore.value = LoadMore.Error
                } else{
                    _error.value = ResponseError()
                }
            } ?: run {
                val responseData = result.getOrThrow()

                // Null items, and items whose conversion yields null, are dropped; a missing post
                // or comment block gives an empty page.
                var comments = responseData.get_post?.comments?.items?.mapNotNull {
                    it?.let {
                        Comment.convertFromGetCommentsResponseData(it)
                    }
                }.orEmpty()

               // For example, 20 comments shown plus 20 fetched gives a list of 40, with the old
               // ones first.
               if(isLoadMore){
                   comments = _comments.value.orEmpty() + comments
               }
                _comments.value = comments

                // If the response has no pageInfo, the previous cursor and flag stay as they were.
                responseData.get_post?.comments?.pageInfo?.let {
                    pageInfo.endCursor = it.endCursor ?: ""
                    pageInfo.hasNextPage = it.hasNextPage
                }

                // Clears the footer state after a successful page, whether first or later.
                _loadMore.value = null
            }
            // Runs on every path, including load-more and failure, so the full-screen flag never
            // stays set.
            _isLoading.value = false
        }
    }

    /**
     * The new comment is put first, and the count goes up by one, for example from 5 to 6. If the
     * server returns no convertible comment, nothing changes except the sending flag.
     */
    fun commentOnPost(content: String){
        viewModelScope.launch {
            _sendingComment.value = true
            val result  = forumRemoteSource.commentOnPost(post.value!!.id, content)
            result.exceptionOrNull()?.run {
                _error.value = ResponseError()
            } ?: run {
                val responseData = result.getOrThrow()
                responseData.comment_on_post?.let {
                    Comment.convertFromCommentOnPostResponseData(it)?.let { comment ->
                        _comments.value = listOf(comment) + _comments.value.orEmpty()
                        _post.value = post.value?.copy(commentCount = post.value!!.commentCount + 1)
                        _onCommentSuccess.value = true
                    }
                }
            }
            _sendingComment.value = false
        }
    }

    /**
     * The comment is removed by id, and the count drops by one, for example from 5 to 4. A null
     * delete_comment counts as success, since only false is treated as an error.
     */
    fun deleteComment(comment: Comment){
        viewModelScope.launch {
            _isLoading.value = true

            // Send Request
            val result = forumRemoteSource.deleteComment(comment.id)

            result.exceptionOrNull()?.run {
                _error.value = ResponseError()
            } ?: run {
                val responseData = result.getOrThrow()
                // A delete the server reports as not done is an error and changes nothing here.
                if (responseData.delete_comment == false) {
                    _error.value = ResponseError()
                    return@run
                }

                _comments.value = with(_comments.value.orEmpty()) {
                    this.filter { it.id != comment.id }
                }
                _post.value = post.value?.copy(commentCount = post.value!!.commentCount - 1)
            }

            _isLoading.value = false
        }
    }

    /**
     * Swaps in the given comment at the same position, matched by id. It is a no-op when no id
     * matches. The like calls use it both to apply and to revert a toggle.
     */
    fun updateComment(comment: Comment) {
        _comments.value = with(_comments.value.orEmpty()){
            this.map { oldComment ->
               if(oldComment.id == comment.id){
                   comment
               } else{
                   oldComment
               }
            }
        }
    }

    /**
     * Only an explicit true from the server emits deletedPost; false or null emits nothing and
     * posts no error.
     */
    fun deletePost(post: Post) {
        viewModelScope.launch {
            _isLoading.value = true

            val result = forumRemoteSource.deletePost(post.id)

            result.exceptionOrNull()?.run {
                _error.value = ResponseError()
            } ?: run {
                val responseData = result.getOrThrow()
                if (responseData.delete_post == true) {
                    _deletedPost.value = post
                }
            }
            
            _isLoading.value = false
        }
    }

    fun updatePost(post: Post) {
        _post.value = post
    }

    /**
     * Ids of posts with a like request in flight; a repeat call for the same id returns until that
     * request ends.
     */
    private val likePostQueue = mutableSetOf<String>()
    fun likePost(post: Post) {
        viewModelScope.launch {
            if(likePostQueue.contains(post.id)){
                return@launch
            }
            likePostQueue.add(post.id)

            // The new state is sent as the inverse of the post passed in. The local flip below
            // happens after this call returns.
            val result = forumRemoteSource.likePost(post.id, !post.isLiked)

            updatePost(
                post.copy(
                    likeCount = (post.likeCount + if (post.isLiked) -1 else 1).coerceAtLeast(
                        0
                    ),
                    isLiked = !post.isLiked
                )
            )

            // Restore the original state when the request did not go through
            result.exceptionOrNull()?.run {
                updatePost(post)
            } ?: run {
                result.getOrThrow().let {
                    // Only an explicit false reverts; null is kept as success.
                    if (it.like_post == false) {
                        updatePost(post)
                    }
                }
            }
            // Freeing the id lets the next toggle for this post go through.
            likePostQueue.remove(post.id)
        }
    }

    /**
     * Same guard as likePostQueue, keyed by comment id.
     */
    private val likeCommentQueue = mutableSetOf<String>()
    fun likeComment(comment: Comment) {
        viewModelScope.launch {
            if(likeCommentQueue.contains(comment.id)){
                return@launch
            }

            likeCommentQueue.add(comment.id)

            // The count is clamped at zero, so a liked comment with 0 likes stays at 0 when
            // unliked, while an unliked one with 3 goes to 4.
            val result = forumRemoteSource.likeComment(comment.id, !comment.isLiked)

            updateComment(
                comment.copy(
                    likeCount = (comment.likeCount + if (comment.isLiked) -1 else 1).coerceAtLeast(
                        0
                    ),
                    isLiked = !comment.isLiked
                )
            )

            // Restore the original state when the request did not go through
            result.exceptionOrNull()?.run {
                updateComment(comment)
            } ?: run {
                result.getOrThrow().let {
                    if (it.like_comment == false) {
                        updateComment(comment)
                    }
                }
            }

            likeCommentQueue.remove(comment.id)
        }
    }
}
