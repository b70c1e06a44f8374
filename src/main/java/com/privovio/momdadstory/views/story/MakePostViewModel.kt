/*
 * Holds the state of a post editor: attached photo URLs, one recorded audio URL, gallery
 * thumbnails and busy flags, all exposed as LiveData. Photos and audio are uploaded first through
 * forumRemoteSource.uploadFile, and the returned source URLs are collected here. sendPost then
 * passes the collected URLs, with postId and storyId, to createOrUpdatePost. Gallery entries
 * loaded by getAllShownImagesPath are marked selected or unselected as their uploaded URLs are
 * added or removed, using a map from gallery Uri to uploaded URL. Failed requests surface as a
 * one-shot ResponseError event.
 */
package com.privovio.momdadstory.views.story

import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.event.post.MakePostEvent
import com.privovio.momdadstory.models.forum.GalleryPhoto
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.network.ForumRemoteSource
import com.privovio.momdadstory.network.ForumRemoteSource.UploadFileType
import com.privovio.momdadstory.utils.PhotoUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * postId and storyId are passed unchanged to every createOrUpdatePost call, and nothing in this
 * class changes them.
 */
class MakePostViewModel(
    application: Application,
    private val forumRemoteSource: ForumRemoteSource,
    private val postId: String? = null,
    private val storyId: String? = null,
    val memberProfileCache: MemberProfileCache,
    val loginLibrarySP: LoginLibrarySharedPreferenceManager
) : AndroidViewModel(application) {

    //region Photo
    private val _makePostPhotoUrls = MutableLiveData<List<String>>()
    val makePostPhotoUrls: LiveData<List<String>> = _makePostPhotoUrls

    // 開啟 bottom sheet 時，要顯示的圖片
    private val _galleryPhotos = MutableLiveData<List<GalleryPhoto>>()
    // 開啟 bottom sheet 時，要顯示的圖片
    val galleryPhotos: LiveData<List<GalleryPhoto>> = _galleryPhotos

    // 送出 post 之後，回來的 data
    private val _sentPost = SingleLiveEvent<Post>()
    val sentPost: LiveData<Post> = _sentPost
    // 發文時，照片上傳的 loading
    private val _uploadingPhoto = MutableLiveData<Boolean>()
    val isUploadingPhoto: LiveData<Boolean> = _uploadingPhoto

    // 紀錄從 local storage 選過的圖片已經上傳
    private val uploadedPhotoFromGalleryMap = HashMap<Uri, String>()
    //endregion

    //region audio
    private val _uploadingAudio = MutableLiveData<Boolean>()
    val uploadingAudio: LiveData<Boolean> = _uploadingAudio
    // 送出貼文後原本要加上錄音檔 urls
    private val _recordAudioUrl = MutableLiveData<String>()
    val recordAudioUrl: LiveData<String> = _recordAudioUrl


    /**
     * These three read the shared MyRecordPlayer object directly, so every instance of this view
     * model sees the same playback state.
     */
    val nowPlayingRecord: LiveData<String?> = MyRecordPlayer.nowPlayingRecord
    val recordIsPlaying: LiveData<Boolean> = MyRecordPlayer.isPlaying
    val recordPlaybackCountDownProgress: LiveData<Long> = MyRecordPlayer.playbackCountDownProgress
    //endregion audio

    private val _sendingPost = MutableLiveData<Boolean>()
    val sendingPost: LiveData<Boolean> = _sendingPost

    private val _error = SingleLiveEvent<ResponseError>()
    val error: LiveData<ResponseError> = _error

    /**
     * Sends whatever photo and audio URLs are current at call time, so an upload still in progress
     * is not included.
     */
    fun sendPost(content: String) {
        viewModelScope.launch {
            _sendingPost.value = true
            // An empty audio URL, left by deleteRecordAudio or by an upload with no source URL, is
            // sent as null.
            val requestResult =
                forumRemoteSource.createOrUpdatePost(
                    postId,
                    storyId,
                    content,
                    _makePostPhotoUrls.value.orEmpty(),
                    _recordAudioUrl.value?.takeIf { it.isNotEmpty() }
                )
            if (requestResult.isSuccess) {
                val response = requestResult.getOrThrow()
                // A successful response with no create_or_update_post emits no sentPost, but
                // sendingPost is still cleared below.
                response.create_or_update_post?.let {
                    val post = Post.convertFromCreateOrUpdatePostResponseData(data = it)
                    _sentPost.value = post
                }
            } else {
                _error.value = ResponseError()
            }
            _sendingPost.value = false
        }
    }

    /**
     * Builds the upload image off the main thread, then either reuses an earlier URL for the same
     * gallery Uri or uploads the file. Captured photos always upload. Picking gallery Uri A twice
     * uploads once, but both picks append the same URL, so the list can hold it twice.
     */
    fun addMakePostPhotoUrl(photoUri: Uri, fromCapture: Boolean = false) {
        viewModelScope.launch {
            _uploadingPhoto.value = true

            val imageFile =
                withContext(Dispatchers.IO) {
                    val cropImagePath =
                        PhotoUtils.createUploadImage(photoUri, getApplication())
                    // A null path from createUploadImage returns null from withContext instead of
                    // building a File.
                    File(cropImagePath ?: return@withContext null)
                }

            // Image preparation failure only clears the loading flag and raises no error event.
            if (imageFile == null) {
                _uploadingPhoto.value = false
                return@launch
            }
            // 如果是從 local storage 選取照片，判斷需不需要重複上傳
            // 如果此相片已經上傳過
            if (!fromCapture && uploadedPhotoFromGalleryMap.containsKey(photoUri)) {
                // 照片還是 upload，只不過直接使用之前上傳的圖片
                AnalyticsHelper.log(MakePostEvent.OnPhotoUploadedSuccess)
                uploadedPhotoFromGalleryMap[photoUri]?.let {
                    val newPhotoUrls = _makePostPhotoUrls.value.orEmpty() + it
                    _makePostPhotoUrls.value = newPhotoUrls
                    // 從 local storage 選過得照片
                    _galleryPhotos.value = _galleryPhotos.value.orEmpty()
                        .map {
                            // Entries are matched by Uri, so a photo whose Uri matches no gallery
                            // entry leaves the gallery list as it was.
                            if (it.uri == photoUri) {
                                it.copy(isSelected = true)
                            } else it
                        }
                }
                _uploadingPhoto.value = false
            } else {
                val requestResult =
                    forumRemoteSource.uploadFile(imageFile, UploadFileType.IMAGE)

                if (requestResult.isSuccess) {
                    val response = requestResult.getOrThrow()
                    AnalyticsHelper.log(MakePostEvent.OnPhotoUploadedSuccess)
                    // A success with no sourceUrl adds nothing and raises no error.
                    response.sourceUrl?.let {
                        // Only gallery picks are remembered, so a later pick of the same Uri takes
                        // the reuse branch above.
                        if (!fromCapture) uploadedPhotoFromGalleryMap[photoUri] = it
                        val newPhotoUrls = _makePostPhotoUrls.value.orEmpty() + it
                        _makePostPhotoUrls.value = newPhotoUrls
                        // 從 local storage 選過得照片
                        _galleryPhotos.value = _galleryPhotos.value.orEmpty()
                            .map {
                                if (it.uri == photoUri) {
                                    it.copy(isSelected = true)
                                } else it
                            }
                    }
                } else {
                    _error.value = ResponseError()
                }

                _uploadingPhoto.value = false
            }
        }
    }

    /**
     * Appends to the current list rather than replacing it, so calling it twice attaches each URL
     * twice. These URLs are never put in the gallery map.
     */
    fun setOriginalMakePostPhoto(imageUrls: List<String>) {
        imageUrls.forEach {
            val newPhotoUrls = _makePostPhotoUrls.value.orEmpty() + it
            _makePostPhotoUrls.value = newPhotoUrls
        }
    }

    /**
     * List.minus removes only the first occurrence, so a URL attached twice stays once. The map
     * entry is kept, so picking that Uri again reuses its URL without uploading.
     */
    fun removeMakePostPhotoUrl(photoUrl: String) {
        _makePostPhotoUrls.value = _makePostPhotoUrls.value.orEmpty().minus(photoUrl)
        val uri = uploadedPhotoFromGalleryMap
            .filter {
                it.value == photoUrl
            }
            .keys.firstOrNull()

        // 變更 list 項目變成已刪除
        uri?.let {
            // 從 local storage 選過得照片
            _galleryPhotos.value = _galleryPhotos.value.orEmpty()
                .map {
                    if (it.uri == uri) {
                        it.copy(isSelected = false)
                    } else it
                }
        }
    }
    //endregion

    //region audio functions
    fun uploadAudio(filePath: String) {
        // Runs on the main dispatcher because the LiveData values are set directly.
        viewModelScope.launch(Dispatchers.Main) {
            _uploadingAudio.value = true
            val file = File(filePath)
            val requestResult = forumRemoteSource.uploadFile(file, UploadFileType.AUDIO)
            if (requestResult.isSuccess) {
                val response = requestResult.getOrThrow()
                AnalyticsHelper.log(MakePostEvent.OnRecordUploadedSuccess)
                // A missing source URL stores an empty string, which sendPost treats as no audio.
                response.sourceUrl?.let { url ->
                    _recordAudioUrl.value = url
                } ?: kotlin.run {
                    _recordAudioUrl.value = ""
                }
            } else {
                _error.value = ResponseError()
            }
            _uploadingAudio.value = false
        }
    }

    /**
     * Replaces any current URL; there is only one audio slot.
     */
    fun setOriginalAudio(audioUrl: String) {
        _recordAudioUrl.value = audioUrl
    }

    /**
     * Clears with an empty string rather than null; sendPost maps both to no audio.
     */
    fun deleteRecordAudio() {
        _recordAudioUrl.value = ""
    }
    //endregion audio functions

    fun getAllShownImagesPath() {
        // Lists every image ID in external MediaStore, turns each into a content Uri, and replaces
        // the gallery list with new GalleryPhoto objects built from the Uri alone.
        viewModelScope.launch {
            val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val listOfAllImages = ArrayList<Uri>()
            val projection = arrayOf(MediaStore.Images.Media._ID)
            withContext(Dispatchers.IO) {
                val cursor =
                    getApplication<Application>().contentResolver.query(uri, projection, null, null, null)
                cursor?.let {
                    val columnIndexID =
                        cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    while (cursor.moveToNext()) {
                        val imageId = cursor.getLong(columnIndexID)
                        // For an ID of 42 this gives EXTERNAL_CONTENT_URI with "/42" appended.
                        val uriImage = Uri.withAppendedPath(uri, "" + imageId)
                        listOfAllImages.add(uriImage)
                    }
                    cursor.close()
                }
            }
            // Back on the main thread because the value is set directly.
            withContext(Dispatchers.Main) {
                _galleryPhotos.value = listOfAllImages.map { GalleryPhoto(it) }
            }
        }
    }
}
