/*
 * Lists keyword strings as clickable rows. DiffUtil treats two strings as the same item, with the
 * same contents, only when they are equal. A changed keyword therefore shows as a removal plus an
 * insertion, never as an in-place update. The click listener is passed to each row as it binds.
 */
package com.privovio.momdadstory.views.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R

class RecommendedSearchKeywordAdapter: ListAdapter<String, RecommendedySearchKeywordViewHolder>(
    DIFF_CALLBACK
) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = (oldItem == newItem)
            override fun areContentsTheSame(oldItem: String, newItem: String) = (oldItem == newItem)
        }
    }

    /**
     * Read at bind time, so a new value reaches only rows bound afterwards.
     */
    var onItemClickListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecommendedySearchKeywordViewHolder {
        return RecommendedySearchKeywordViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recommended_search_keyword,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecommendedySearchKeywordViewHolder, position: Int) {
        holder.bindTo(getItem(position), onItemClickListener)
    }
}
