/*
 * Binds one gallery photo row: Glide loads the photo's uri into the image view, the mask shows
 * only for selected photos, and a tap reports the row position along with the photo.
 */
package com.privovio.momdadstory.views.forum

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemGalleryPhotoBinding
import com.privovio.momdadstory.models.forum.GalleryPhoto

class GalleryPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemGalleryPhotoBinding.bind(itemView)

    fun bindTo(galleryPhoto: GalleryPhoto,
        onItemClickListener: ((Int, GalleryPhoto) -> Unit)? = null) {

        Glide.with(itemView.context).load(galleryPhoto.uri).into(binding.photoImageView)

        binding.selectedMaskView.visibility =
            if (galleryPhoto.isSelected) View.VISIBLE else View.GONE

        binding.root.setOnClickListener {
            // The position is read when the click happens, so it reflects moves since binding, and
            // it can be RecyclerView.NO_POSITION while the row is being removed.
            onItemClickListener?.invoke(bindingAdapterPosition, galleryPhoto)
        }
    }
}
