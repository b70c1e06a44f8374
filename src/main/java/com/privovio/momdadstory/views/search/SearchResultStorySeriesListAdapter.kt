/*
 * Shows groups of series search results, one row per group, where each item is a whole
 * List<SearchResultSeries>. Each row's holder shows its list in a nested horizontal RecyclerView.
 */
package com.privovio.momdadstory.views.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.search.SearchResultSeries

class SearchResultStorySeriesListAdapter : ListAdapter<List<SearchResultSeries>, SearchResultStorySeriesListViewHolder>(
    DIFF_CALLBACK
) {

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<List<SearchResultSeries>>() {

            override fun areItemsTheSame(
                oldItem: List<SearchResultSeries>,
                newItem: List<SearchResultSeries>
            ): Boolean {
                // Lists carry no id, so a row's identity is list equality; any change to a list's
                // elements makes it a new item. For example, [A, B] becoming [A, B, C] is diffed
                // as one removal plus one insertion, not as an update.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: List<SearchResultSeries>,
                newItem: List<SearchResultSeries>
            ): Boolean {
                // Since items only match when their lists are already equal, this returns true
                // whenever DiffUtil calls it.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchResultStorySeriesListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_story_series_list, parent, false)
        return SearchResultStorySeriesListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SearchResultStorySeriesListViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item)
    }
}
