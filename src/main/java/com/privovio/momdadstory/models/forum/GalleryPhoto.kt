/*
 * Holds a photo's Uri together with a mutable selection flag, which starts unselected.
 */
package com.privovio.momdadstory.models.forum

import android.net.Uri

data class GalleryPhoto(val uri: Uri, var isSelected: Boolean = false)
