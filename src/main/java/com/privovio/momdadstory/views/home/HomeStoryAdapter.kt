/*
 * Shows StoryAudioSource items as story rows from item_home_story. A click reports the tapped
 * story together with the adapter's whole current list. Lists arrive through submitList and are
 * diffed by id and equality.
 */
package com.privovio.momdadstory.views.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.audio.StoryAudioSource

class HomeStoryAdapter : ListAdapter<StoryAudioSource, HomeStoryViewHolder>(DIFF_CALLBACK) {

    /**
     * Receives the tapped story and the full list it belongs to. The adapter reads this field at
     * click time, so setting it after rows are bound still takes effect.
     */
    var onItemClickListener: ((StoryAudioSource, List<StoryAudioSource>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeStoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_story, parent, false)
        return HomeStoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeStoryViewHolder, position: Int) {
        getItem(position).let { item ->
            holder.bindTo(item, currentList) { story, _ -> onItemClickListener?.invoke(story, currentList) }
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<StoryAudioSource> =
            object : DiffUtil.ItemCallback<StoryAudioSource>() {
                override fun areItemsTheSame(
                    oldItem: StoryAudioSource,
                    newItem: StoryAudioSource
                ): Boolean {
                    // Matching by id keeps a row in place when only its title, image or runtime
                    // changes.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: StoryAudioSource,
                    newItem: StoryAudioSource
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
