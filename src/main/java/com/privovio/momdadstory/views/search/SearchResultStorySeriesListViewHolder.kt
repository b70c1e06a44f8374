/*
 * Hosts one outer row's horizontal inner RecyclerView of series. The inner adapter is created once
 * per holder and reused across binds.
 */
package com.privovio.momdadstory.views.search

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.ItemSearchResultStorySeriesListBinding
import com.privovio.momdadstory.models.search.SearchResultSeries

class SearchResultStorySeriesListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemSearchResultStorySeriesListBinding.bind(itemView)

    private val storySeriesAdapter by lazy { SearchResultStorySeriesAdapter() }

    init {
        // Set up once in init, so rebinding a recycled holder only swaps the list, not the layout
        // manager or adapter.
        binding.storySeriesRecyclerView.apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = storySeriesAdapter
        }
    }

    fun bindTo(seriesList: List<SearchResultSeries>) {
        // submitList diffs against the list this holder showed before, so a recycled row updates
        // from the previous group's series to the new ones.
        storySeriesAdapter.submitList(seriesList)
    }
}
