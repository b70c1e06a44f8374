/*
 * Lists series search results, each row showing a cover and a title through
 * SearchResultStorySeriesViewHolder. It serves as the inner adapter of
 * SearchResultStorySeriesListViewHolder's horizontal list. New lists are diffed against the old
 * one, matching rows by id and checking their content with equals. Rows get no click handling
 * here.
 */
package com.privovio.momdadstory.views.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.search.SearchResultSeries

class SearchResultStorySeriesAdapter : ListAdapter<SearchResultSeries, SearchResultStorySeriesViewHolder>(
    DIFF_CALLBACK
) {

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchResultSeries>() {

            override fun areItemsTheSame(
                oldItem: SearchResultSeries,
                newItem: SearchResultSeries
            ): Boolean {
                // Matching by id lets a series whose title or cover changed be redrawn in place
                // rather than replaced.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SearchResultSeries,
                newItem: SearchResultSeries
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchResultStorySeriesViewHolder {
        // Passing the parent applies its layout params, while attachToRoot false leaves adding the
        // view to the RecyclerView.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_story_series, parent, false)
        return SearchResultStorySeriesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SearchResultStorySeriesViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item)
    }
}
