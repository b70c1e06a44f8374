/*
 * Fills one story row: Glide loads the cover image from imgUrl, the title is shown, and
 * MyTimestampFormatter shows the runtime as minutes and seconds. Clicks on the whole row are
 * passed on to the given listener.
 */
package com.privovio.momdadstory.views.search

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemSearchStoryBinding
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.utils.MyTimestampFormatter

class CategoryStoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * The binding is created once per holder and reused each time the row is recycled.
   */
  private val binding: ItemSearchStoryBinding = ItemSearchStoryBinding.bind(itemView)

  fun bindTo(storyAudioSource: StoryAudioSource, onItemClickListener: ((StoryAudioSource) -> Unit)? = null) {
    Glide
      .with(itemView.context)
      .load(storyAudioSource.imgUrl)
      .into(binding.storyImageView)
    binding.storyNameTextView.text = storyAudioSource.title
    binding.runtimeTextView.text =
      MyTimestampFormatter.timeMillisToMinutesSeconds(storyAudioSource.runtime)
    // A fresh click listener is set on every bind, so a recycled row reports the story it now
    // shows; with a null listener, a click does nothing.
    binding.root.setOnClickListener {
      onItemClickListener?.invoke(storyAudioSource)
    }
  }
}
