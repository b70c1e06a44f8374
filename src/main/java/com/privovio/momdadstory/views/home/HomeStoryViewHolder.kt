/*
 * Fills one story row with image, title and formatted runtime, and forwards a click to the
 * callback with the story and the list given at bind time.
 */
package com.privovio.momdadstory.views.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemHomeStoryBinding
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.utils.MyTimestampFormatter

class HomeStoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: ItemHomeStoryBinding = ItemHomeStoryBinding.bind(itemView)

    fun bindTo(
        storyAudioSource: StoryAudioSource,
        allStoryAudioSources: List<StoryAudioSource>,
        onItemClickListener: ((StoryAudioSource, List<StoryAudioSource>) -> Unit)? = null
    ) {
        Glide.with(itemView.context)
            .load(storyAudioSource.imgUrl).into(binding.storyImageView)
        binding.storyNameTextView.text = storyAudioSource.title
        binding.runtimeTextView.text = MyTimestampFormatter.timeMillisToMinutesSeconds(storyAudioSource.runtime)
        // Replaced on every bind, so a recycled row reports its current story. The list passed on
        // is the one given to this bind.
        itemView.setOnClickListener {
            onItemClickListener?.invoke(storyAudioSource, allStoryAudioSources)
        }
    }
}
