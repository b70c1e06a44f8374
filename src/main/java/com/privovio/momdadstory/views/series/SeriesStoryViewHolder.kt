/*
 * Fills one story row with its image through Glide, its title and a runtime string from
 * MyTimestampFormatter, and wires the row tap to the given callback.
 */
package com.privovio.momdadstory.views.series

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemSeriesStoryBinding
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.utils.MyTimestampFormatter

class SeriesStoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemSeriesStoryBinding.bind(itemView)

    fun bindTo(
        story: StoryAudioSource,
        onItemClickListener: ((StoryAudioSource) -> Unit)? = null,
    ) {
        Glide.with(itemView.context)
            .load(story.imgUrl)
            .into(binding.storyShapeableImageView)
        binding.storyNameTextView.text = story.title
        binding.runtimeTextView.text =
            MyTimestampFormatter.timeMillisToMinutesSeconds(story.runtime)

        // Replaced on every bind, so a recycled view reports the story it now shows; with a null
        // callback, a tap does nothing.
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(story)
        }
    }
}
