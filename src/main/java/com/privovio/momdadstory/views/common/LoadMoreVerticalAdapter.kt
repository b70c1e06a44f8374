/*
 * Same footer adapter as LoadMoreAdapter, but it inflates item_load_more_vertical and binds
 * through LoadMoreVerticalViewHolder; submitList decides which LoadMore states are shown.
 */
package com.privovio.momdadstory.views.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.LoadMore

class LoadMoreVerticalAdapter : ListAdapter<LoadMore, LoadMoreVerticalViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<LoadMore> =
            object : DiffUtil.ItemCallback<LoadMore>() {
                // Using equality for both checks means a change from Loading to Error replaces the
                // row instead of rebinding it.
                override fun areItemsTheSame(oldItem: LoadMore, newItem: LoadMore): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: LoadMore, newItem: LoadMore): Boolean {
                    return oldItem == newItem
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadMoreVerticalViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_load_more_vertical,
                parent,
                false
            )
        return LoadMoreVerticalViewHolder(view)
    }

    /**
     * Each holder captures this when bound, so assigning it later only reaches rows bound
     * afterwards; null makes a click on the error text do nothing.
     */
    var onLoadMoreErrorClickListener: (() -> Unit)? = null

    override fun onBindViewHolder(holder: LoadMoreVerticalViewHolder, position: Int) {
        val loadMore = getItem(position)
        holder.bindTo(loadMore, onLoadMoreErrorClickListener)
    }
}
