/*
 * Keeps the forum's post list for the UI and loads it from the remote source one page at a time,
 * publishing loading, error and load-more states as LiveData. getPosts either starts fresh or
 * appends the next page, using the cursor kept in pageInfo between calls. The delete, add, update
 * and like operations each rewrite _posts as a new list, matching posts by id. likePost tracks the
 * post ids it is working on so that repeated taps do not overlap, and it restores the original
 * post when the server rejects or fails the request.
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
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.network.ForumRemoteSource
import kotlinx.coroutines.launch

class ForumViewModel(private val remoteSource: ForumRemoteSource,
                     val memberProfileCache: MemberProfileCache,
                     val loginLibrarySP: LoginLibrarySharedPreferenceManager
) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _posts = MutableLiveData<List<Post>>()
    val posts: LiveData<List<Post>> get() = _posts

    private val _error = SingleLiveEvent<ResponseError>()
    val error: LiveData<ResponseError> get() = _error

    private val _loadMore = MutableLiveData<LoadMore?>()
    val loadMore: LiveData<LoadMore?> get() = _loadMore

    /**
     * Holds the cursor and next-page flag from the last page loaded; only successful getPosts
     * responses overwrite them.
     */
    private var pageInfo: PageInfo = PageInfo()

    val nowPlayingRecord = MyRecordPlayer.nowPlayingRecord
    val recordIsPlaying = MyRecordPlayer.isPlaying
    val recordPlaybackCountDownProgress = MyRecordPlayer.playbackCountDownProgress

    private val likeQueue = mutableSetOf<String>() // Ids of posts whose like request is still running.

    fun getPosts(loadMore: Boolean = false) {
        // Load-more does nothing once a response has said no pages remain, but a refresh always
        // runs.
        if (loadMore && !pageInfo.hasNextPage) return
        viewModelScope.launch {
            if (loadMore)
                _loadMore.value = LoadMore.Loading
            else
                _isLoading.value = true

            // A refresh ignores the stored cursor, so it never continues from where the last
            // load-more stopped.
            val cursor = if (loadMore) pageInfo.endCursor else ""
            remoteSource.getAllPosts(cursor, Constants.API_LOAD_AMOUNT).onSuccess {
                // A null board, null posts or null items are dropped, so an empty response gives
                // an empty list instead of a failure.
                var newPosts = it.get_board?.posts?.items?.mapNotNull {
                    it?.let { getAllPostsResponseData ->
                        Post.convertFromGetAllPostsResponseData(getAllPostsResponseData)
                    }
                } ?: listOf()

                // For example, with 20 posts shown and 10 fetched, load-more gives 40 and a
                // refresh gives 10.
                if (loadMore) newPosts = (_posts.value ?: listOf()) + newPosts
                _posts.value = newPosts

                // If the response has no pageInfo, the old cursor and flag are kept.
                it.get_board?.posts?.pageInfo?.let {
                    pageInfo.endCursor = it.endCursor ?: ""
                    pageInfo.hasNextPage = it.hasNextPage
                }

                _loadMore.value = null
            }.onFailure {
                if (loadMore)
                    _loadMore.value = LoadMore.Error
                else
                    _error.value = ResponseError()
            }
            // Runs after both success and failure, and also after load-more, which never set it to
            // true.
            _isLoading.value = false
        }
    }

    fun deletePost(post: Post) {
        viewModelScope.launch {
            _isLoading.value = true
            // The post leaves the list only after the server confirms the deletion.
            remoteSource.deletePost(post.id).onSuccess {
                removePost(post)
            }.onFailure {
                _error.value = ResponseError()
            }
            _isLoading.value = false
        }
    }

    fun removePost(post: Post) {
        _posts.value = (_posts.value ?: listOf()).filter { it.id != post.id }
    }

    fun addNewPost(post: Post) {
        // New posts go in front of all loaded pages.
        _posts.value = listOf(post) + (_posts.value ?: listOf())
    }

    fun updatePost(post: Post) {
        // Keeps the order and swaps only entries with a matching id; if no id matches, the post is
        // not added.
        _posts.value = (_posts.value ?: listOf()).map {
            if (it.id == post.id)
                post
            else
                it
        }
    }

    fun likePost(post: Post) {
        viewModelScope.launch {
            if (likeQueue.contains(post.id)) return@launch // A like request for this post is already running.

            // The id is added before the suspending call, so a second tap on the same post returns
            // early.
            likeQueue.add(post.id)
            val isLike = !post.isLiked

            val result = remoteSource.likePost(post.id, isLike)
            // For example, an unliked post with 3 likes becomes liked with 4, and a liked post
            // with 0 likes becomes unliked with 0, not -1.
            updatePost(post.copy(likeCount = (post.likeCount + (if (post.isLiked) -1 else 1)).coerceAtLeast(0), isLiked = isLike))

            result.onSuccess {
                if (it.like_post == false) // If the return value is false, the execution is considered failed
                    // Putting back the captured post undoes both the count and the flag.
                    updatePost(post)
            }.onFailure {
                updatePost(post)
            }

            // Runs after success or failure, so the post can be liked again.
            likeQueue.remove(post.id)
        }
    }
}
