package com.privovio.momdadstory.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

object PhotoUtils {

    private const val MAX_SIDE = 1080

    /**
     * Copies the picture at [uri] into the app's cache as a JPEG no larger than 1080 pixels on its
     * longer side, and gives that file's path; null when the picture can't be read.
     */
    fun createUploadImage(uri: Uri, context: Context): String? = runCatching {
        // The first pass reads only the size and decodes no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        // Halves until the longer side fits: a 4000×3000 picture gives 4000, 2000, then 1000, so
        // sampleSize is 4. If the size could not be read, it is -1 and the loop never runs.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        } ?: return null
        // Each call makes a new cache file; nothing here deletes old ones.
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.absolutePath
    }.getOrNull()
}
