/*
 * Backs a story audio screen by exposing the shared MyAudioPlayer and MyRecordPlayer state as
 * LiveData, and keeps its own list of stories and their forum posts. The story list starts as the
 * constructor's list. Once this screen becomes the player's active page, the list follows
 * MyAudioPlayer.playList instead. Posts for each story come from ForumRemoteSource and are cached
 * in postsMap with their paging cursor, while _posts holds the list on screen. Add and update
 * change the cache and push to _posts only when the cached list equals the shown one; remove
 * always filters _posts.
 */
package com.privovio.momdadstory.views.story

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.LoadMore
import com.privovio.momdadstory.models.PageInfo
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.models.event.story.AudibleStoryEvent
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import com.privovio.momdadstory.network.ForumRemoteSource
import kotlinx.coroutines.launch

class AudibleStoryViewModel(
    stories: List<StoryAudioSource> = listOf(),
    private val audibleStoryRemoteSource: AudibleStoryRemoteSource,
    private val forumRemoteSource: ForumRemoteSource,
    val memberProfileCache: MemberProfileCache,
    val loginLibrarySP: LoginLibrarySharedPreferenceManager
) : ViewModel() {
    /**
     * True once this screen's story list is the player's play list, set either in init by list
     * equality or by the first playAndPause call.
     */
    private val _isPlayingPage = MutableLiveData<Boolean>()
    val isPlayingPage: LiveData<Boolean> = _isPlayingPage

    private val _isLoadingEpisodeInfo = MutableLiveData<Boolean>()
    val isLoadingEpisodeInfo = _isLoadingEpisodeInfo as LiveData<Boolean>

    /**
     * Mediator so that, after this page starts playing, the player's play list (including its own
     * reordering or changes) replaces the local list.
     */
    private val _storySources = MediatorLiveData<List<StoryAudioSource>>()
    val storySources: LiveData<List<StoryAudioSource>> = _storySources

    val nowPlayingStory = MyAudioPlayer.nowPlaySource
    val isPlaying = MyAudioPlayer.isPlaying

    private val _isLoadingPosts = MutableLiveData<Boolean>()
    val isLoadingPosts = _isLoadingPosts as LiveData<Boolean>

    private val _posts = MutableLiveData<List<Post>>()
    val posts = _posts as LiveData<List<Post>>

    private val _loadMorePost = MutableLiveData<LoadMore?>()
    val loadMorePost = _loadMorePost as LiveData<LoadMore?>

    private val _error = SingleLiveEvent<ResponseError>()
    val error = _error

    /**
     * Keyed by story id. Each entry holds the loaded posts and the PageInfo whose cursor getPosts
     * updates in place on later pages.
     */
    private val postsMap = HashMap<String, Pair<List<Post>, PageInfo>>()


    val playbackProgress = MyAudioPlayer.playbackProgress
    val isAudioLoading = MyAudioPlayer.isAudioLoading
    val audioRuntime = MyAudioPlayer.audioRuntime
    val repeatMode = MyAudioPlayer.repeatMode
    val isRandom = MyAudioPlayer.isRandom
    val onPlayerError = MyAudioPlayer.onPlayerError

    val nowPlayingRecord = MyRecordPlayer.nowPlayingRecord
    val recordIsPlaying = MyRecordPlayer.isPlaying
    val recordPlaybackCountDownProgress = MyRecordPlayer.playbackCountDownProgress

    init {
        // Once this page is the one playing, mirror the player's play list
        _storySources.addSource(_isPlayingPage) {
            if (it) {
                _storySources.addSource(MyAudioPlayer.playList) { list ->
                    _storySources.value = list
                }
            }
        }
        // Uses list equality, not identity. With the default empty stories list this is true only
        // if the player's list is also an empty list rather than null.
        _isPlayingPage.value = stories == MyAudioPlayer.playList.value
        _storySources.value = stories
    }

    /**
     * Replaces only the entry with the same id. If the response has no get_episode, the old source
     * is kept. The loading flag is cleared after either outcome.
     */
    fun getEpisodeInfo(storyAudioSource: StoryAudioSource) {
        viewModelScope.launch {
            _isLoadingEpisodeInfo.value = true
            val result = audibleStoryRemoteSource.getEpisodeInfo(storyAudioSource.id)
            result.onSuccess {
                _storySources.value = (_storySources.value ?: listOf()).map { source ->
                    if (source.id == storyAudioSource.id) {
                        it.get_episode?.let { episode ->
                            StoryAudioSource.convertFromGetEpisodeInfoResponseBody(episode)
                        } ?: source
                    } else {
                        source
                    }
                }
            }.onFailure {
                _error.value = ResponseError()
            }
            _isLoadingEpisodeInfo.value = false
        }
    }

    /**
     * The first play from this page hands the current list to the player, so next and previous
     * then move through this page's stories.
     */
    fun playAndPause(storyAudioSource: StoryAudioSource) {
        if (_isPlayingPage.value != true) {
            _storySources.value?.let {
                MyAudioPlayer.setPlayList(it)
            }
            _isPlayingPage.value = true
        }
        // Tapping the story already loaded toggles pause and play. Tapping any other story starts
        // it from the player's side.
        if (storyAudioSource == nowPlayingStory.value) {
            if (isPlaying.value == true) {
                AnalyticsHelper.log(AudibleStoryEvent.OnPauseClick)
                MyAudioPlayer.pause()
            } else {
                AnalyticsHelper.log(AudibleStoryEvent.OnPlayClick)
                MyAudioPlayer.play()
            }
        } else {
            AnalyticsHelper.log(AudibleStoryEvent.OnPlayClick)
            MyAudioPlayer.play(storyAudioSource)
        }
    }

    fun next() {
        MyAudioPlayer.next()
    }

    fun previous() {
        MyAudioPlayer.previous()
    }

    fun randomize() {
        MyAudioPlayer.changeRandomState()
    }

    fun changeRepeatMode() {
        MyAudioPlayer.changeRepeatMode()
    }

    /**
     * The player seeks with a Long position, so the Int progress is widened.
     */
    fun seekTo(progress: Int) {
        MyAudioPlayer.seekTo(progress.toLong())
    }

    /**
     * Without loadMore, a cached story returns its stored posts with no network call. With
     * loadMore, nothing happens once the stored PageInfo reports no next page.
     */
    fun getPosts(storyAudioSource: StoryAudioSource, loadMore: Boolean = false) {
        if (postsMap.containsKey(storyAudioSource.id) && !loadMore) {
            _posts.value = postsMap[storyAudioSource.id]!!.first
            return
        }
        val pageInfo = postsMap[storyAudioSource.id]?.second ?: PageInfo()
        if (loadMore && !pageInfo.hasNextPage) {
            return
        }
        viewModelScope.launch {
            if (loadMore) {
                _loadMorePost.value = LoadMore.Loading
            } else {
                _isLoadingPosts.value = true
            }
            // An empty cursor requests the first page. Load-more continues from the cursor saved
            // after the previous page.
            val result = forumRemoteSource.getStoryPosts(
                storyId = storyAudioSource.id,
                after = if (loadMore) pageInfo.endCursor else "",
                first = Constants.API_LOAD_AMOUNT
            )
            result.onSuccess {
                val posts =
                    it.get_post?.reposts?.items?.mapNotNull { item ->
                        item?.let { Post.convertFromGetStoryPostsResponseData(it) }
                    }
                        ?: listOf()
                // Load-more appends to whatever _posts currently shows, not to the cached list,
                // and the cache is then overwritten with that result.
                _posts.value =
                    if (loadMore) {
                        (_posts.value ?: listOf()) + posts
                    } else {
                        posts
                    }
                // The same PageInfo object is stored in postsMap, so updating it here also updates
                // the cached cursor.
                it.get_post?.reposts?.pageInfo?.let { responsePageInfo ->
                    pageInfo.endCursor = responsePageInfo.endCursor ?: ""
                    pageInfo.hasNextPage = responsePageInfo.hasNextPage
                }
                postsMap[storyAudioSource.id] = Pair(_posts.value!!, pageInfo)

                _loadMorePost.value = null
            }.onFailure {
                // A load-more failure is shown as a LoadMore.Error state. A first-page failure
                // goes to the one-shot error event.
                if (loadMore) {
                    _loadMorePost.value = LoadMore.Error
                } else {
                    _error.value = ResponseError()
                }
            }
            // Cleared on every path, including load-more, where it was never set.
            _isLoadingPosts.value = false
        }
    }

    /**
     * Prepends the post to its story's cached list. For example, if the shown list equals the
     * cached three posts, the screen gets four with the new one first. Otherwise only the cache
     * changes.
     */
    fun addNewPost(post: Post) {
        viewModelScope.launch {
            post.repostStory?.id?.let {
                val posts = postsMap[it]?.first ?: listOf()
                val pageInfo = postsMap[it]?.second ?: PageInfo()
                val needUpdateUI = posts == _posts.value
                val newPosts = listOf(post) + posts
                postsMap[it] = Pair(newPosts, pageInfo)
                if (needUpdateUI) {
                    _posts.value = newPosts
                }
            }
        }
    }

    /**
     * Swaps in the post with the matching id. The screen is refreshed only if the cached list
     * equals the one shown.
     */
    fun updatePost(post: Post) {
        viewModelScope.launch {
            post.repostStory?.id?.let {
                val posts = postsMap[it]?.first ?: listOf()
                val pageInfo = postsMap[it]?.second ?: PageInfo()
                val needUpdateUI = posts == _posts.value
                val newPosts = posts.map {
                    if (it.id == post.id) {
                        post
                    } else {
                        it
                    }
                }
                postsMap[it] = Pair(newPosts, pageInfo)
                if (needUpdateUI) {
                    _posts.value = newPosts
                }
            }
        }
    }

    /**
     * The list loading flag doubles as the delete progress indicator. Local removal happens only
     * after the server reports success.
     */
    fun deletePost(post: Post) {
        viewModelScope.launch {
            _isLoadingPosts.value = true
            val result = forumRemoteSource.deletePost(
                postId = post.id
            )
            result.onSuccess {
                removePost(post)
            }.onFailure {
                _error.value = ResponseError()
            }
            _isLoadingPosts.value = false
        }
    }

    /**
     * Filters both the cache for the post's story and the shown list by id, so a post absent from
     * either leaves that list unchanged.
     */
    fun removePost(post: Post) {
        post.repostStory?.id?.let {
            val posts = postsMap[it]?.first ?: listOf()
            val pageInfo = postsMap[it]?.second ?: PageInfo()
            val newPosts = posts.filter {
                it.id != post.id
            }
            postsMap[it] = Pair(newPosts, pageInfo)
            _posts.value = (_posts.value ?: listOf()).filter {
                it.id != post.id
            }
        }
    }

    /**
     * Ids of posts with a like request in flight. A repeat tap on the same post is ignored until
     * the request returns.
     */
    private val likeQueue = mutableSetOf<String>()
    fun likePost(post: Post) {
        viewModelScope.launch {
            if (likeQueue.contains(post.id)) return@launch
            likeQueue.add(post.id)
            val like = !post.isLiked

            val result = forumRemoteSource.likePost(
                postId = post.id,
                isLike = like
            )
            // Optimistic toggle before the result is read. For example, liked with 3 likes becomes
            // unliked with 2, and coerceAtLeast keeps an unliked count of 0 from going negative.
            updatePost(
                post.copy(
                    likeCount = (post.likeCount + if (post.isLiked) -1 else 1).coerceAtLeast(0),
                    isLiked = !post.isLiked
                )
            )
            result.onSuccess {
                // A false like_post or a failed call restores the post as it was before the tap.
                if (it.like_post == false) {
                    updatePost(post)
                }
            }.onFailure {
                updatePost(post)
            }
            likeQueue.remove(post.id)
        }
    }

}
