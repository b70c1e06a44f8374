/*
 * Loads the home screen data from the remote source and exposes it as LiveData: the newest
 * stories, the recommended stories and a paged list of public series. getMainPageData has to run
 * first, because it fills all three lists and saves the series cursor in publicSeriesPageInfo.
 * getMoreRecentlySeries then reads that cursor to fetch the next page and append it. The first
 * load reports progress through isLoading and paging reports it through loadMore. A failed first
 * load posts a single event on error.
 */
package com.privovio.momdadstory.views.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.momdadstory.main.type.Search_base
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.LoadMore
import com.privovio.momdadstory.models.PageInfo
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.models.series.Series
import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import kotlinx.coroutines.launch

class HomeViewModel(private val storyRemoteSource: AudibleStoryRemoteSource) : ViewModel() {
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _theNewestStories = MutableLiveData<List<StoryAudioSource>>()
    private val theNewestStories: LiveData<List<StoryAudioSource>> = _theNewestStories
    fun getTheNewestStories() = theNewestStories

    private val _recommendedStories = MutableLiveData<List<StoryAudioSource>>()
    private val recommendedStories: LiveData<List<StoryAudioSource>> = _recommendedStories
    fun getRecommendedStories() = recommendedStories

    private val _publicSeries = MutableLiveData<List<Series>>()
    val publicSeries: LiveData<List<Series>> = _publicSeries
    /**
     * Holds the series cursor and hasNextPage flag that both loaders share. It is changed in place
     * and is not observed by the UI.
     */
    private val publicSeriesPageInfo = PageInfo()

    private val _error = SingleLiveEvent<ResponseError>()
    val error: LiveData<ResponseError> = _error

    private val _loadMore = MutableLiveData<LoadMore>()
    val loadMore: LiveData<LoadMore> = _loadMore


    fun getMainPageData() {
        viewModelScope.launch {
            _isLoading.value = true
            // The three requests run one after another
            val recentlyEpisodesResult = storyRemoteSource.getRecentlyEpisodes()
            val recommendEpisodesResult = storyRemoteSource.getRecommendedEpisodes()
            val recentlySeriesResult = storyRemoteSource.getRecentlySeries(
                null,
                Constants.API_LOAD_AMOUNT,
                Search_base.PUBLIC
            )
            // All three results are unwrapped before any LiveData is set, so a failure in any one
            // request leaves all three lists unchanged and posts one ResponseError.
            runCatching {
                val recentlyEpisodes = recentlyEpisodesResult.getOrThrow()
                val recommendEpisodes = recommendEpisodesResult.getOrThrow()
                val recentlySeries = recentlySeriesResult.getOrThrow()

                // Null items are skipped. If get_recently_episodes or its items is null, the list
                // is set to null rather than to an empty list.
                _theNewestStories.value = recentlyEpisodes.get_recently_episodes?.items?.mapNotNull {
                    it?.let { item ->
                        StoryAudioSource.convertFromGetRecentlyEpisodeResponseBody(item)
                    }
                }
                _recommendedStories.value = recommendEpisodes.get_recommended_episodes?.mapNotNull {
                    it?.let { item ->
                        StoryAudioSource.convertFromGetRecommendedEpisodeResponseBody(item)
                    }
                }
                _publicSeries.value = recentlySeries.get_recently_series?.items?.mapNotNull {
                    it?.let { series -> Series.convertFromGetRecentlySeriesResponseBody(series) }
                }
                // The cursor saved here is the one getMoreRecentlySeries sends next. If pageInfo
                // is null, the earlier cursor and flag stay as they were.
                recentlySeries.get_recently_series?.pageInfo?.let {
                    publicSeriesPageInfo.endCursor = it.endCursor ?: ""
                    publicSeriesPageInfo.hasNextPage = it.hasNextPage
                }
            }.onFailure {
                _error.value = ResponseError()
            }
            // This runs on both success and failure, because runCatching catches the error instead
            // of letting it end the coroutine.
            _isLoading.value = false
        }
    }

    /**
     * Returns without making a request once the saved page info reports that there is no next
     * page.
     */
    fun getMoreRecentlySeries() {
        // A call made while a page is still loading is dropped, so no cursor is requested twice.
        if (!publicSeriesPageInfo.hasNextPage || _loadMore.value == LoadMore.Loading) return
        viewModelScope.launch {
            _loadMore.value = LoadMore.Loading
            val result = storyRemoteSource.getRecentlySeries(
                publicSeriesPageInfo.endCursor,
                Constants.API_LOAD_AMOUNT,
                Search_base.PUBLIC
            )
            result.onSuccess { recentlySeries ->
                val series = recentlySeries.get_recently_series?.items?.mapNotNull {
                    it?.let { item -> Series.convertFromGetRecentlySeriesResponseBody(item) }
                } ?: listOf()
                // Adds the new page to the end of the current list. For example, 20 series already
                // shown plus 20 fetched gives 40. If the first load left the list null, the new
                // page becomes the whole list.
                _publicSeries.value = (_publicSeries.value ?: listOf()) + series
                recentlySeries.get_recently_series?.pageInfo?.let {
                    publicSeriesPageInfo.endCursor = it.endCursor ?: ""
                    publicSeriesPageInfo.hasNextPage = it.hasNextPage
                }
                // Setting loadMore to null rather than leaving it as Loading lets the next call
                // get past the guard.
                _loadMore.value = null
            }.onFailure {
                // Error also gets past the guard. Because pageInfo is left unchanged, a retry asks
                // for the same cursor again.
                _loadMore.value = LoadMore.Error
            }
        }
    }
}
