/*
 * Supplies story rows to a RecyclerView from lists passed to ListAdapter, which compares each new
 * list against the previous one using DIFF_CALLBACK and updates only changed rows. Each row
 * inflates item_search_story and is filled by CategoryStoryViewHolder, which gets the adapter's
 * current onItemClickListener every time it is bound.
 */
package com.privovio.momdadstory.views.search

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.audio.StoryAudioSource

class CategoryStoryAdapter : ListAdapter<StoryAudioSource, CategoryStoryViewHolder>(DIFF_CALLBACK) {

  companion object {
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StoryAudioSource>() {
      override fun areItemsTheSame(
        oldItem: StoryAudioSource,
        newItem: StoryAudioSource
      ): Boolean {
        // Matching on id lets the diff treat a story at a new position as moved rather than
        // removed and re-added.
        return oldItem.id == newItem.id
      }

      override fun areContentsTheSame(
        oldItem: StoryAudioSource,
        newItem: StoryAudioSource
      ): Boolean {
        // Whole-object equality decides whether a matched row needs rebinding.
        return oldItem == newItem
      }
    }
  }

  /**
   * Rows pick this up only when they are bound, so set it before submitting a list.
   */
  var onItemClickListener: ((StoryAudioSource) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryStoryViewHolder {
    // attachToRoot is false because RecyclerView attaches the row itself.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_story, parent, false)
    return CategoryStoryViewHolder(view)
  }

  override fun onBindViewHolder(holder: CategoryStoryViewHolder, position: Int) {
    val item = getItem(position)
    holder.bindTo(item, this.onItemClickListener)
  }
}
