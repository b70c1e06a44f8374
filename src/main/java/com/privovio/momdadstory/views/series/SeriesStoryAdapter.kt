/*
 * Lists a series' stories in a RecyclerView, inflating item_series_story for each row. DiffUtil
 * matches rows by id and redraws a matched row only when the old and new items differ by equals.
 */
package com.privovio.momdadstory.views.series

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.audio.StoryAudioSource

class SeriesStoryAdapter : ListAdapter<StoryAudioSource, SeriesStoryViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StoryAudioSource>() {
            override fun areItemsTheSame(oldItem: StoryAudioSource, newItem: StoryAudioSource): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: StoryAudioSource, newItem: StoryAudioSource): Boolean = oldItem == newItem
        }
    }

    /**
     * Read in onBindViewHolder, so it must be set before rows bind; rows already bound keep
     * whatever listener they were given.
     */
    var onItemClickListener: ((StoryAudioSource) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesStoryViewHolder {
        return SeriesStoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_series_story, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SeriesStoryViewHolder, position: Int) {
        val item = getItem(position)
        // The current listener is handed over on every bind, including for recycled holders.
        holder.bindTo(item, onItemClickListener)
    }

}
