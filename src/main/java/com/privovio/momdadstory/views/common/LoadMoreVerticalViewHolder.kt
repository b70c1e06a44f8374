/*
 * Binds one LoadMore state to the vertical footer row, switching between an error message and a
 * progress bar and passing error clicks to the given callback.
 */
package com.privovio.momdadstory.views.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.ItemLoadMoreVerticalBinding
import com.privovio.momdadstory.models.LoadMore

class LoadMoreVerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemLoadMoreVerticalBinding.bind(itemView)

    fun bindTo(
        loadMore: LoadMore,
        onLoadMoreErrorClickListener: (() -> Unit)? = null
    ) {
        // Any other state changes no visibility, so a recycled row keeps what its last bind set.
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

        // Replaced on every bind, so the row always calls the latest callback.
        binding.loadMoreErrorTextView.setOnClickListener {
            onLoadMoreErrorClickListener?.invoke()
        }
    }
}
