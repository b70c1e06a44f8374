/*
 * Shows gallery photos in a RecyclerView, inflating item_gallery_photo for each row and letting
 * GalleryPhotoViewHolder bind each photo together with the adapter's click callback. DiffUtil
 * treats photos with the same uri as the same item.
 */
package com.privovio.momdadstory.views.forum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.forum.GalleryPhoto

class GalleryPhotoAdapter : ListAdapter<GalleryPhoto, GalleryPhotoViewHolder>(DIFF_CALLBACK) {
    /**
     * Passed to the holder at bind time, so rows that are already bound keep the callback they had
     * until they are bound again.
     */
    var onItemCLickListener: ((Int, GalleryPhoto) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gallery_photo, parent, false)
        return GalleryPhotoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GalleryPhotoViewHolder, position: Int) {
        val galleryPhoto = getItem(position)
        holder.bindTo(galleryPhoto, onItemCLickListener)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GalleryPhoto>() {
            override fun areItemsTheSame(oldItem: GalleryPhoto, newItem: GalleryPhoto): Boolean {
                // Identity is the uri alone, so a change such as isSelected counts as new content
                // rather than a new item.
                return oldItem.uri == newItem.uri
            }

            override fun areContentsTheSame(oldItem: GalleryPhoto,
                newItem: GalleryPhoto): Boolean {
                return oldItem == newItem
            }
        }
    }
}
