/*
 * Binds one series row: Glide loads the cover from its URL into the image view, and the title is
 * set as text.
 */
package com.privovio.momdadstory.views.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemSearchResultStorySeriesBinding
import com.privovio.momdadstory.models.search.SearchResultSeries

class SearchResultStorySeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemSearchResultStorySeriesBinding.bind(itemView)

    fun bindTo(series: SearchResultSeries) {
        // Glide ties the load to this context's lifecycle, and into() on a reused view cancels
        // that view's earlier request.
        Glide.with(itemView.context).load(series.coverPicUrl)
            .into(binding.storySeriesShapeableImageView)
        binding.storySeriesNameTextView.text = series.title
    }
}
