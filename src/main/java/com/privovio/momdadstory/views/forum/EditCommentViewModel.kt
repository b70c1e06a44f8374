/*
 * Runs one comment edit: editComment calls the forum remote source in viewModelScope, sets
 * isLoading around the request, and then publishes either the converted edited comment or an
 * error.
 */
package com.privovio.momdadstory.views.forum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.forum.Comment
import com.privovio.momdadstory.network.ForumRemoteSource
import kotlinx.coroutines.launch

class EditCommentViewModel(
    private val forumRemoteSource: ForumRemoteSource
) : ViewModel() {
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _editedComment = SingleLiveEvent<Comment>()
    val editedComment: LiveData<Comment> = _editedComment

    private val _error = SingleLiveEvent<ResponseError>()
    val error: LiveData<ResponseError> = _error

    fun editComment(
        commentId: String,
        content: String
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            forumRemoteSource.editComment(
                commentId = commentId,
                content = content
            ).onSuccess {
                // A success whose edit_comment is null publishes nothing, so the observer receives
                // neither a result nor an error.
                val event = it.edit_comment?.let { editComment ->
                    Comment.convertFromEditCommentResponseData(editComment)
                }
                if (event != null) _editedComment.value = event
            }.onFailure {
                // No details from the failure are kept. Observers get a fresh, empty
                // ResponseError.
                _error.value = ResponseError()
            }
            // Reset after either branch, so the loading overlay clears on success and failure
            // alike.
            _isLoading.value = false
        }
    }
}
