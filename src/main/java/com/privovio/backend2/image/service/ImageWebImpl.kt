/*
 * Uploads a local image file through the Retrofit service. On the IO dispatcher it checks the
 * size, wraps the file as a multipart part and adds a bearer token built from the settings. The
 * response is then turned into a Result through checkResponseBody.
 */
package com.privovio.backend2.image.service

import com.privovio.backend2.base.extension.checkResponseBody
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.image.service.api.upload.UploadResponseBody
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class ImageWebImpl(
    private val service: ImageService,
    private val setting: Setting,
    private val jsonParser: Gson,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : ImageWeb {

    override suspend fun upload(file: File): Result<UploadResponseBody> {
        return withContext(dispatcher.io()) {
            runCatching {
                val maxFileSizeInKB = 1024L
                // The division is in whole KiB: 1,049,599 bytes gives 1024 and passes, while
                // 1,049,600 gives 1025 and fails. The IllegalStateException from check becomes a
                // failed Result through runCatching.
                check(file.length() / maxFileSizeInKB <= maxFileSizeInKB) { "圖片大小限制1MB" }
                val requestBody = file.asRequestBody(CONTENT_TYPE_IMAGE.toMediaType())
                val part = MultipartBody.Part.createFormData(FIELD_NAME, file.name, requestBody)
                val response = service.upload(
                    authorization = createAuthorizationBearer(accessToken = setting.accessToken),
                    file = part
                )
                // Exceptions from the network call or from checkResponseBody also end up as a
                // failed Result.
                response.checkResponseBody(jsonParser)
            }
        }
    }

    companion object {
        private const val CONTENT_TYPE_IMAGE = "image/*"

        private const val FIELD_NAME = "image"
    }

}
