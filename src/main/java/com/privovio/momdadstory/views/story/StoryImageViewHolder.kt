/*
 * Shows one story image in a list row: the row view is bound once when the holder is built, and
 * each bind has Glide load the source's imgUrl into the image view.
 */
package com.privovio.momdadstory.views.story

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemStoryImageBinding
import com.privovio.momdadstory.models.audio.StoryAudioSource

internal class StoryImageViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemStoryImageBinding.bind(itemView)

    fun bindTo(storyAudioSource: StoryAudioSource) {
        // Starting a new load into the same view on every bind keeps a reused row from showing the
        // previous source's image.
        Glide.with(itemView.context)
            .load(storyAudioSource.imgUrl)
            .into(binding.storyImageView)
    }
}
