/*
 * Binds one square image tile: Glide loads the URL, and a tap anywhere on the tile reports the
 * holder's adapter position at click time along with the URL.
 */
package com.privovio.momdadstory.views.forum

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemSquareImageBinding

class PostImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemSquareImageBinding.bind(itemView)

    fun bindTo(imageUrl: String, onItemClickListener: ((Int, String) -> Unit)? = null) {
        Glide.with(itemView.context).load(imageUrl).into(binding.imageView)
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(bindingAdapterPosition, imageUrl)
        }
    }
}
