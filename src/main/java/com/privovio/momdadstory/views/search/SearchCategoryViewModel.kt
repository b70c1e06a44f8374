/*
 * Loads categories from the remote source inside the view model's coroutine scope and publishes
 * them as LiveData, together with a loading flag and an error value. The flag is true while the
 * request runs and false once it ends, whether it succeeded or failed.
 */
package com.privovio.momdadstory.views.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.momdadstory.main.GetCategoriesQuery
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.category.Category
import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import kotlinx.coroutines.launch

class SearchCategoryViewModel(
    private val audibleStoryRemoteSource: AudibleStoryRemoteSource
) : ViewModel() {

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _categories: MutableLiveData<List<Category>> = MutableLiveData()
    val categories: LiveData<List<Category>> = _categories

    private val _error: SingleLiveEvent<ResponseError> = SingleLiveEvent()
    val error: LiveData<ResponseError> = _error

    fun getCategory() {
        viewModelScope.launch {
            _isLoading.value = true

            val result = audibleStoryRemoteSource.getCategories()
            if (result.isSuccess) {
                val response = result.getOrNull() as GetCategoriesQuery.Data
                _categories.value =
                    response.get_categories?.mapNotNull {
                        it?.id
                            ?.let { id ->
                                Category.getCategory(
                                    id, it.title
                                )
                            }
                    } ?: emptyList()
            } else {
                // No detail from the failed result is kept: a default ResponseError is posted and
                // the previous category list stays unchanged.
                _error.value = ResponseError()
            }

            _isLoading.value = false
        }
    }
}
