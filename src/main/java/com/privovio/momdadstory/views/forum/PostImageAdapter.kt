/*
 * Shows a post's images as square tiles from a list of URL strings, using each string as both
 * identity and content when diffing. Every holder gets the same internal callback, which turns a
 * tile click into the tile's position plus the whole current list.
 */
package com.privovio.momdadstory.views.forum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R

class PostImageAdapter : ListAdapter<String, PostImageViewHolder>(DIFF_CALLBACK) {

    /**
     * Read when a tile is clicked, not at bind time, so assigning it after rows are bound still
     * takes effect; the clicked URL is dropped and receivers index into the list.
     */
    var onItemClickListener: ((Int, List<String>) -> Unit)? = null

    // Forwards a single image click together with the whole image list
    private val _onItemClickListener: (Int, String) -> Unit = { index, _ ->
        onItemClickListener?.invoke(index, currentList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostImageViewHolder {
        return PostImageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_square_image, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PostImageViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item, _onItemClickListener)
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
