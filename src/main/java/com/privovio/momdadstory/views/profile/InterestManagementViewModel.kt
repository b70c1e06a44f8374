/*
 * Fetches the category list from the remote source and toggles a category's like state, publishing
 * the results through LiveData. Each request sets the loading flag to true before the call and
 * back to false after either outcome, and a failure posts a fresh ResponseError. A successful
 * toggle rewrites the cached list, and likedCategories recomputes its filtered subset from every
 * new list.
 */
package com.privovio.momdadstory.views.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.category.Category
import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import kotlinx.coroutines.launch

class InterestManagementViewModel(
    private val audibleStoryRemoteSource: AudibleStoryRemoteSource
): ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> get() = _isLoading

    private val _categories = MutableLiveData<List<Category>>()
    val categories : LiveData<List<Category>> get() = _categories

    fun getCategories() {

        viewModelScope.launch {
            _isLoading.value = true
            val result = audibleStoryRemoteSource.getCategories()
            // A null category list becomes an empty list; entries that are null, lack an id, or
            // for which getCategory returns null are dropped, and a missing is_liked counts as
            // false.
            result.onSuccess { data ->
                _categories.value = data.get_categories?.mapNotNull { category ->
                    Category.getCategory(category?.id ?: return@mapNotNull null, category.title, category.is_liked ?: false)
                } ?: listOf()
            }.onFailure {
                _error.value = ResponseError()
            }
            // This runs after both the success and the failure branch, so the loading flag is
            // cleared whatever the outcome.
            _isLoading.value = false
        }
    }

    fun likeCategory(category: Category){
        viewModelScope.launch {
            _isLoading.value = true
            // The request sends the inverse of the current flag, so a category with isLiked false
            // is sent as true.
            val result = audibleStoryRemoteSource.likeCategory(category.id, !category.isLiked)
            result.onSuccess {
                val currentCategories = _categories.value ?: listOf()
                // Only entries equal to the passed category are replaced, so if the list changed
                // meanwhile and holds no equal entry, nothing is updated.
                _categories.value = currentCategories.map {
                    if (it == category) category.copy(isLiked = !category.isLiked) else it
                }
            }.onFailure {
                _error.value = ResponseError()
            }
            _isLoading.value = false
        }
    }

    /**
     * This always holds the subset of the latest category list whose isLiked is true.
     */
    val likedCategories : LiveData<List<Category>> = MediatorLiveData<List<Category>>().apply {
        addSource(_categories, Observer { categories ->
            value = categories.filter {
                it.isLiked
            }
        })
    }

    private val _error = SingleLiveEvent<ResponseError>()
    val error : LiveData<ResponseError> get() = _error
}
