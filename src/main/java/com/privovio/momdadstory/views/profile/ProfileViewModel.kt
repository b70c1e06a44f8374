/*
 * Handles profile edits for the signed-in member. A picked photo is first turned into an upload
 * file and uploaded, and the returned source URL is then sent as the new image through the
 * user-info mutation. A new nickname goes through the same mutation with no upload step. Values
 * echoed back in the server's string map go to one-shot LiveData and to UpdateMemberProfile, and
 * any failure emits a ResponseError. A loading flag is raised around each network call.
 */
package com.privovio.momdadstory.views.profile

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationData
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.network.ForumRemoteSource
import com.privovio.momdadstory.utils.PhotoUtils
import com.privovio.momdadstory.utils.UpdateMemberProfile
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
    application: Application,
    private val profileWeb: ProfileWeb,
    private val forumRemoteSource: ForumRemoteSource,
    val memberProfileCache: MemberProfileCache,
    val loginLibrarySP: LoginLibrarySharedPreferenceManager
) : AndroidViewModel(application) {
    /**
     * Set true before a network call and false once its result is handled; both writes run on the
     * main thread inside viewModelScope.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    private val isLoading: LiveData<Boolean> = _isLoading

    private val _avatarUrl = SingleLiveEvent<String>()
    val avatarUrl: LiveData<String> = _avatarUrl

    private val _nickName = SingleLiveEvent<String>()
    val nickName: LiveData<String> = _nickName

    private val _modifyDataError = SingleLiveEvent<ResponseError>()
    val modifyDataError: LiveData<ResponseError> = _modifyDataError


    /**
     * Read-only view of the loading flag, exposed through a function rather than the property.
     */
    fun isLoading(): LiveData<Boolean> {
        return isLoading
    }

    // 上傳 頭貼圖片
    fun changeAvatar(photoUri: Uri) {
        viewModelScope.launch {
            // Image preparation runs on the IO dispatcher; if PhotoUtils gives null, the coroutine
            // ends before loading is shown and no error event is emitted.
            val file = withContext(Dispatchers.IO) {
                PhotoUtils.createUploadImage(photoUri, getApplication<Application>())?.let {
                    File(it)
                }
            } ?: return@launch
            _isLoading.value = true
            // The upload's sourceUrl feeds the mutation inside mapCatching, and getOrThrow turns a
            // failed mutation into an exception, so upload and mutation failures both reach the
            // single onFailure.
            forumRemoteSource.uploadFile(
                file,
                ForumRemoteSource.UploadFileType.IMAGE
            ).mapCatching { fileUploadResultApiModel ->
                val type = object : TypeToken<Map<String, String>>() {}.type
                // The TypeToken type tells the generic mutation to parse the reply as a map of
                // strings.
                profileWeb.mutationMyUserGraphQlInfo<Map<String, String>>(
                    MutationData.Builder(image = fileUploadResultApiModel.sourceUrl).build(),
                    type
                ).getOrThrow()
            }.onSuccess {
                // Only an "image" key in the reply updates the avatar; a successful reply without
                // it changes nothing and emits no error.
                it["image"]?.let { imagePath ->
                    _avatarUrl.value = imagePath
                    UpdateMemberProfile.updateHeadImagePath(imagePath)
                }
            }.onFailure {
                _modifyDataError.value = ResponseError()
            }
            // Reached after either branch, so the flag is cleared on success and failure alike.
            _isLoading.value = false
        }
    }

    fun changeNickName(nickname: String) {
        viewModelScope.launch {
            _isLoading.value = true
            val type = object : TypeToken<Map<String, String>>() {}.type
            profileWeb.mutationMyUserGraphQlInfo<Map<String, String>>(
                MutationData.Builder(
                    nickname = nickname
                ).build(),
                type
            ).onSuccess {
                // The nickname published is the value the server echoes under "nickname", not the
                // argument; a missing key leaves everything unchanged.
                it["nickname"]?.let { newNickName ->
                    _nickName.value = newNickName
                    UpdateMemberProfile.updateNickName(newNickName)
                }
            }.onFailure {
                _modifyDataError.value = ResponseError()
            }
            _isLoading.value = false
        }
    }


}
