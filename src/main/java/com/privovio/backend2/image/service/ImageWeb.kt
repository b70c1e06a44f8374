/*
 * Contract for uploading a local file, with success or failure wrapped in a Result.
 */
package com.privovio.backend2.image.service

import com.privovio.backend2.image.service.api.upload.UploadResponseBody
import java.io.File

interface ImageWeb {

    suspend fun upload(file: File): Result<UploadResponseBody>

}
