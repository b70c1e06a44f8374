/*
 * Binds one photo row: Glide loads the URL into the image view, and the delete button reports that
 * same URL to the given callback, doing nothing when the callback is null.
 */
package com.privovio.momdadstory.views.forum

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemMakePostPhotoBinding

class MakePostPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemMakePostPhotoBinding.bind(itemView)

    fun bindTo(imageUrl: String, onItemDeleteClickListener: ((String) -> Unit)? = null) {
        Glide.with(itemView.context).load(imageUrl).into(binding.imageView)
        binding.deletePhotoImageButton.setOnClickListener {
            onItemDeleteClickListener?.invoke(imageUrl)
        }
    }
}
