/*
 * Holds the search screen's state: for a keyword it saves the keyword to a persisted recent list,
 * fetches one series match and a first page of episodes, and then pages more episodes by cursor. A
 * successful episode search stores a SearchInfo with the keyword, end cursor and next-page flag.
 * loadMoreEpisode reads and advances that SearchInfo, so paging only starts after an episode
 * search has succeeded. Results and busy flags are published as LiveData, and episode failures as
 * one-shot events.
 */
package com.privovio.momdadstory.views.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.privovio.momdadstory.main.type.Type
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.LoadMore
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.search.SearchResultSeries
import com.privovio.momdadstory.models.search.SearchResultStoryEpisode
import com.privovio.momdadstory.models.sharedpreference.LocalSharedPreferenceManager
import com.privovio.momdadstory.network.AudibleStoryRemoteSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(private val audibleStoryRemoteSource: AudibleStoryRemoteSource) :
    ViewModel() {

    /**
     * Seeded from shared preferences when the view model is built, so earlier sessions' keywords
     * show at once.
     */
    private val _recentlySearchKeywords =
        MutableLiveData<List<String>>(LocalSharedPreferenceManager.getRecentlySearchKeywords())

    val recentlySearchKeywords: LiveData<List<String>> = _recentlySearchKeywords

    private val _isSearching = MutableLiveData<Boolean>()

    val isSearching: LiveData<Boolean> = _isSearching

    private val _searchEpisodeError = SingleLiveEvent<ResponseError>()

    val searchEpisodeError: LiveData<ResponseError> = _searchEpisodeError

    private val _searchResultSeries = MutableLiveData<List<SearchResultSeries>>()

    val searchResultSeries: LiveData<List<SearchResultSeries>> = _searchResultSeries

    private val _searchResultStoryEpisodes = MutableLiveData<List<SearchResultStoryEpisode>>()

    val searchResultStoryEpisode: LiveData<List<SearchResultStoryEpisode>> =
        _searchResultStoryEpisodes

    /**
     * Null until the first successful episode search. Each later success replaces it with a new
     * object, which loadMoreEpisode compares by identity.
     */
    private var episodeSearchInfo: SearchInfo? = null

    private val _loadMoreEpisode = MutableLiveData<LoadMore?>()

    val loadMoreEpisode: LiveData<LoadMore?> = _loadMoreEpisode

    fun search(keyword: String) {
        viewModelScope.launch {
            // New keyword first, duplicates removed, capped at five. Example: [b, a, c] plus "a"
            // gives [a, b, a, c], then [a, b, c]. The list is saved on the IO dispatcher before it
            // is published.
            _recentlySearchKeywords.value = withContext(Dispatchers.IO) {
                ((listOf(keyword) + (_recentlySearchKeywords.value
                    ?: emptyList())).distinct().take(5)).apply {
                    LocalSharedPreferenceManager.setRecentlySearchKeywords(this)
                }
            }

            // The series request finishes before the episode request starts, and the flag stays
            // true across both.
            _isSearching.value = true

            //搜尋系列
            val searchSeriesResult = audibleStoryRemoteSource.searchStory(
                after = "",
                first = 1,
                query = keyword,
                type = Type.SERIES
            )

            //搜尋單集
            val searchEpisodeResult = audibleStoryRemoteSource.searchStory(
                after = "",
                first = Constants.API_LOAD_AMOUNT,
                query = keyword,
                type = Type.EPISODE
            )

            // A failed series search posts no error and leaves the previous series list in place.
            if (searchSeriesResult.isSuccess) {
                // Only one series item is requested. Null items and items that are not series are
                // dropped.
                _searchResultSeries.value = searchSeriesResult.getOrThrow().search_resource?.items?.mapNotNull {
                    it?.asSeriesType?.let { series ->
                        SearchResultSeries.convertFromSearchResultResponseBody(series)
                    }
                }
            }

            if (searchEpisodeResult.isSuccess) {
                val resultBody = searchEpisodeResult.getOrThrow()
                _searchResultStoryEpisodes.value = resultBody.search_resource?.items?.mapNotNull {
                    it?.asEpisodeType?.let { episode ->
                        SearchResultStoryEpisode.convertFromSearchResultResponseBody(episode)
                    }
                }

                // A new object is built even for a repeated keyword, so a page still in flight
                // from an older search no longer matches.
                episodeSearchInfo = SearchInfo(
                    keyword = keyword,
                    endCursor = resultBody.search_resource?.pageInfo?.endCursor ?: "",
                    hasNextPage = resultBody.search_resource?.pageInfo?.hasNextPage ?: false
                )
            } else {
                // On failure the earlier episode list and paging state are kept unchanged.
                _searchEpisodeError.value = ResponseError()
            }

            _isSearching.value = false
        }
    }

    fun loadMoreEpisode() {
        val episodeSearchInfo = episodeSearchInfo
        // A call while a page is loading, or when no further page exists, is ignored. A null or
        // Error state lets the next call try again.
        if (episodeSearchInfo != null && episodeSearchInfo.hasNextPage && _loadMoreEpisode.value != LoadMore.Loading) {
            viewModelScope.launch {
                _loadMoreEpisode.value = LoadMore.Loading
                // The page continues the query captured above; a search finishing in between
                // replaces episodeSearchInfo, and this page is then dropped.
                val repeatedSearchStoryResult = audibleStoryRemoteSource.searchStory(
                    after = episodeSearchInfo.endCursor,
                    first = Constants.API_LOAD_AMOUNT,
                    query = episodeSearchInfo.keyword,
                    type = Type.EPISODE
                )

                // Uses !== rather than equality because the data class would compare equal for a
                // new search with the same keyword and cursor.
                if (this@SearchViewModel.episodeSearchInfo !== episodeSearchInfo) {
                    _loadMoreEpisode.value = null
                } else if (repeatedSearchStoryResult.isSuccess) {
                    val resultBody = repeatedSearchStoryResult.getOrThrow()
                    // Pages are appended to the current list.
                    _searchResultStoryEpisodes.value = (_searchResultStoryEpisodes.value
                        ?: emptyList()) + (resultBody.search_resource?.items?.mapNotNull {
                        it?.asEpisodeType?.let { episode ->
                            SearchResultStoryEpisode.convertFromSearchResultResponseBody(episode)
                        }
                    } ?: emptyList())
                    // Updates the captured object in place, which the check above shows is still
                    // the one held in the field.
                    episodeSearchInfo.endCursor =
                        resultBody.search_resource?.pageInfo?.endCursor ?: ""

                    episodeSearchInfo.hasNextPage =
                        resultBody.search_resource?.pageInfo?.hasNextPage ?: false

                    _loadMoreEpisode.value = null
                } else {
                    // The cursor is left unchanged, so a retry requests the same page.
                    _loadMoreEpisode.value = LoadMore.Error
                }
            }
        }
    }

    /**
     * Mutable paging state for the current episode query. Only loadMoreEpisode changes the cursor
     * fields after creation.
     */
    private data class SearchInfo(
        val keyword: String,
        var endCursor: String,
        var hasNextPage: Boolean
    )
}
