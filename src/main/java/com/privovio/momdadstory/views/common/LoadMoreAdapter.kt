/*
 * Adapter for a footer list of LoadMore states; each row is inflated from item_load_more and bound
 * by LoadMoreViewHolder with the current error-click callback.
 */
package com.privovio.momdadstory.views.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.LoadMore

class LoadMoreAdapter : ListAdapter<LoadMore, LoadMoreViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<LoadMore> =
            object : DiffUtil.ItemCallback<LoadMore>() {
                // Identity and contents both use equality, so a changed state diffs as a removal
                // plus an insert rather than an in-place update.
                override fun areItemsTheSame(oldItem: LoadMore, newItem: LoadMore): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: LoadMore, newItem: LoadMore): Boolean {
                    return oldItem == newItem
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadMoreViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_load_more,
                parent,
                false
            )
        return LoadMoreViewHolder(view)
    }

    /**
     * Read at bind time, so rows bound before it is assigned keep the old value until they are
     * rebound.
     */
    var onLoadMoreErrorClickListener: (() -> Unit)? = null

    override fun onBindViewHolder(holder: LoadMoreViewHolder, position: Int) {
        val loadMore = getItem(position)
        holder.bindTo(loadMore, onLoadMoreErrorClickListener)
    }
}
