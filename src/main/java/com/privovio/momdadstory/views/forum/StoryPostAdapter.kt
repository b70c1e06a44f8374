/*
 * Lists story posts in item_story_post rows, passing each holder the shared click listener and the
 * URL of the recording now playing. Posts count as the same item when their ids match and are
 * rebound when they differ by equality. Changing the playing URL asks for a refresh of the row
 * that was playing and the row that starts playing.
 */
package com.privovio.momdadstory.views.forum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.forum.Post

class StoryPostAdapter : ListAdapter<Post, StoryPostViewHolder>(DIFF_CALLBACK) {

    // Refreshes the previously playing item and the newly playing item
    var nowPlayingRecordUrl: String? = null
        set(value) {
            // Setting the same URL again, including null to null, triggers no refresh.
            if (field == value) {
                return
            }

            // Looked up while field still holds the old URL; only the first post with that URL is
            // refreshed, and NO_POSITION is passed when none matches, e.g. when nothing was
            // playing.
            notifyItemChanged(
                currentList.firstOrNull { it.recordedFileUrl == field }?.let {
                    currentList.indexOf(
                        it
                    )
                } ?: RecyclerView.NO_POSITION)
            notifyItemChanged(
                currentList.firstOrNull { it.recordedFileUrl == value }?.let {
                    currentList.indexOf(
                        it
                    )
                } ?: RecyclerView.NO_POSITION)

            field = value
        }

    var onItemClickListener: StoryPostViewHolder.OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryPostViewHolder {
        return StoryPostViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_story_post, parent, false)
        )
    }

    override fun onBindViewHolder(holder: StoryPostViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item, onItemClickListener, nowPlayingRecordUrl)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Post>() {

            override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
                return oldItem == newItem
            }
        }
    }
}
