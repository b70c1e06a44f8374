/*
 * Shows episode search results as a RecyclerView list. Submitted lists are diffed by id and then
 * by equals, so only changed rows are rebound. Each row is inflated from one layout and bound
 * through SearchResultStoryViewHolder, which receives the adapter's click callback as it is at
 * bind time.
 */
package com.privovio.momdadstory.views.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.search.SearchResultStoryEpisode

class SearchResultStoryAdapter : ListAdapter<SearchResultStoryEpisode, SearchResultStoryViewHolder>(
    DIFF_CALLBACK
) {

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchResultStoryEpisode>() {

            override fun areItemsTheSame(
                oldItem: SearchResultStoryEpisode,
                newItem: SearchResultStoryEpisode
            ): Boolean {
                // Two episodes with the same id count as one row, so an edited episode is updated
                // in place instead of being removed and reinserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SearchResultStoryEpisode,
                newItem: SearchResultStoryEpisode
            ): Boolean {
                // Content change is judged by the model's equals, so a matched row is rebound only
                // when this returns false.
                return oldItem == newItem
            }
        }
    }

    /**
     * The callback is read only when a row is bound, so one set later reaches existing rows only
     * after they rebind.
     */
    var onItemClickListener: ((SearchResultStoryEpisode) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultStoryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_search_story, parent, false)
        return SearchResultStoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SearchResultStoryViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item, onItemClickListener)
    }
}
