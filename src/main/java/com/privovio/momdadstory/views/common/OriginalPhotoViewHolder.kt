/*
 * Loads a photo URL into the row's root view with Glide; if that root is not an ImageView, binding
 * does nothing.
 */
package com.privovio.momdadstory.views.common

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class OriginalPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTo(photoUrl: String) {
        (itemView as? ImageView)?.let { photoImageView ->
            Glide.with(photoImageView.context)
                .load(photoUrl)
                .into(photoImageView)
        }
    }
}
