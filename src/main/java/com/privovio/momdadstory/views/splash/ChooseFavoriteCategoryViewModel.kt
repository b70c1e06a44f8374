/*
 * Fetches categories from the remote source into one LiveData and derives subject and age lists
 * that follow it. Each call runs in the view model scope, raises isLoading before the request,
 * lowers it after success or failure, and posts a ResponseError when the request fails.
 */
package com.privovio.momdadstory.views.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.category.Category
import com.privovio.momdadstory.network.AudibleStoryRemoteSource

import kotlinx.coroutines.launch

class ChooseFavoriteCategoryViewModel(
    private val audibleStoryRemoteSource: AudibleStoryRemoteSource
) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _categories = MutableLiveData<List<Category>>()
    val categories: LiveData<List<Category>> get() = _categories

    /**
     * The mediator only watches _categories while it is observed, and it refilters each new list;
     * ages works the same way.
     */
    val subjects: LiveData<List<Category>> = MediatorLiveData<List<Category>>().apply {
        addSource(_categories) {
            value = it.filter { category -> category.type == Category.Type.SUBJECT }
        }
    }
    val ages: LiveData<List<Category>> = MediatorLiveData<List<Category>>().apply {
        addSource(_categories) {
            value = it.filter { category -> category.type == Category.Type.AGE }
        }
    }

    private val _error = SingleLiveEvent<ResponseError>()
    val error: LiveData<ResponseError> get() = _error

    //<editor-fold desc="Publish action">
    fun getCategories() {
        viewModelScope.launch {
            _isLoading.value = true

            audibleStoryRemoteSource.getCategories()
                .onSuccess {
                    // Entries with a null id are skipped, a null like flag counts as false, null
                    // results are dropped, and a missing list becomes empty.
                    _categories.value = it.get_categories?.mapNotNull { category ->
                        Category.getCategory(category?.id ?: return@mapNotNull null, category.title, category.is_liked ?: false)
                    }
                        .orEmpty()
                }
                .onFailure {
                    _error.value = ResponseError()
                }

            _isLoading.value = false
        }
    }

    fun likeCategory(category: Category) {
        viewModelScope.launch {
            _isLoading.value = true

            // Sends the inverted flag, so the server is asked to like an unliked category and to
            // unlike a liked one.
            audibleStoryRemoteSource.likeCategory(category.id, !category.isLiked)
                .onSuccess {
                    // On success only, every entry equal to the passed category is swapped for a
                    // flipped copy, and that change flows on to subjects and ages.
                    _categories.value = _categories.value.orEmpty().map { current ->
                        if (current == category)
                            category.copy(isLiked = !category.isLiked)
                        else
                            current
                    }
                }
                .onFailure {
                    _error.value = ResponseError()
                }

            _isLoading.value = false
        }
    }
    //</editor-fold>
}
