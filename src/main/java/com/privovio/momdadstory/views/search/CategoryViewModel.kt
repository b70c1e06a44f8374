/*
 * Loads one category's story episodes page by page and exposes them as LiveData. A first load
 * toggles isLoading and reports failure through the one-shot error event. A load-more reports
 * progress and failure through the one-shot loadMore event and appends to the current list.
 * Between calls, pageInfo keeps the cursor and next-page flag from the last successful response.
 */
package com.privovio.momdadstory.views.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.LoadMore
import com.privovio.momdadstory.models.PageInfo
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.network.AudibleStoryRemoteSource

import kotlinx.coroutines.launch

class CategoryViewModel(
  private val audibleStoryRemoteSource: AudibleStoryRemoteSource,
  private val categoryId: String
) : ViewModel() {
  private val _isLoading = MutableLiveData<Boolean>()
  val isLoading: LiveData<Boolean>
    get() = _isLoading

  private val _storyEpisodes = MutableLiveData<List<StoryAudioSource>>()
  val storyEpisodes: LiveData<List<StoryAudioSource>>
    get() = _storyEpisodes

  private val _error = SingleLiveEvent<ResponseError>()
  val error: LiveData<ResponseError>
    get() = _error

  private val _loadMore = SingleLiveEvent<LoadMore>()
  val loadMore: LiveData<LoadMore>
    get() = _loadMore

  /**
   * Updated only after a successful response that contains page info.
   */
  private val pageInfo = PageInfo()

  fun getStoryEpisodes(loadMore: Boolean = false) {
    // A load-more returns at once when the last page info said there is no further page.
    if (loadMore && pageInfo.hasNextPage.not()) return
    // viewModelScope runs on the main thread, so setting LiveData values directly is allowed.
    viewModelScope.launch {
      if (loadMore) _loadMore.value = LoadMore.Loading else _isLoading.value = true
      // An empty cursor starts a first load from the beginning; a load-more continues from the
      // previous page's endCursor.
      val resp = audibleStoryRemoteSource.getCategoryStoryEpisodes(categoryId, if (loadMore) pageInfo.endCursor else "", Constants.API_LOAD_AMOUNT)
      if (resp.isSuccess) {
        val response = resp.getOrThrow()
        // Null items are dropped, and a missing category or episode list yields an empty list.
        var storyEpisodes = response.get_category?.get_episodes?.items?.mapNotNull {
          if (it == null) null
          else StoryAudioSource.convertFromGetCategoryStoryEpisodeResponseBody(it)
        } ?: listOf()
        if (loadMore) {
          // For example, 20 shown stories plus 20 new ones become a list of 40.
          storyEpisodes = (_storyEpisodes.value ?: listOf()) + storyEpisodes
        }
        _storyEpisodes.value = storyEpisodes
        response.get_category?.get_episodes?.pageInfo?.let {
          pageInfo.endCursor = it.endCursor ?: ""
          pageInfo.hasNextPage = it.hasNextPage
        }
        // Clearing the event after success marks any load-more as finished.
        _loadMore.value = null
      } else {
        if (loadMore) {
          _loadMore.value = LoadMore.Error
        } else {
          _error.value = ResponseError()
        }
      }
      // Runs after success and failure alike, and after load-mores as well as first loads.
      _isLoading.value = false
    }
  }
}
