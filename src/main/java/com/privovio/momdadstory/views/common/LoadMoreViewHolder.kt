/*
 * Binds one LoadMore state to the footer row: Error shows the message and hides the progress bar,
 * and Loading does the reverse.
 */
package com.privovio.momdadstory.views.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.ItemLoadMoreBinding
import com.privovio.momdadstory.models.LoadMore

class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemLoadMoreBinding.bind(itemView)

    fun bindTo(
        loadMore: LoadMore,
        onLoadMoreErrorClickListener: (() -> Unit)? = null
    ) {
        // Other states leave the visibilities as the recycled view last had them.
        when (loadMore) {
            LoadMore.Error -> {
                binding.loadMoreErrorTextView.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
            LoadMore.Loading -> {
                binding.loadMoreErrorTextView.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            else -> {
            }
        }

        // Reset on each bind so the row calls the latest callback; a null callback makes the click
        // do nothing.
        binding.loadMoreErrorTextView.setOnClickListener {
            onLoadMoreErrorClickListener?.invoke()
        }
    }
}
