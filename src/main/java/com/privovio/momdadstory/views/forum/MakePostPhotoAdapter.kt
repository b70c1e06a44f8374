/*
 * Shows the photos chosen for a new post as a list of image URL strings, inflating
 * item_make_post_photo rows and handing each bound row the delete callback. The URL string is the
 * item's identity, so a delete reports which URL to remove.
 */
package com.privovio.momdadstory.views.forum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R

class MakePostPhotoAdapter : ListAdapter<String, MakePostPhotoViewHolder>(DIFF_CALLBACK) {

    var onItemDeleteClickListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MakePostPhotoViewHolder {
        return MakePostPhotoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_make_post_photo, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MakePostPhotoViewHolder, position: Int) {
        val item = getItem(position)
        // The listener is read at bind time, so rows bound before it is assigned keep a null
        // callback until they are bound again.
        holder.bindTo(item, onItemDeleteClickListener)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {

            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }
    }
}
