/*
 * Feeds forum posts to a RecyclerView through ListAdapter, which matches rows by post id and
 * compares their contents by equality. It also tracks which post's recording is currently playing.
 * Each bound ForumPostViewHolder receives the shared click listener and the playing URL. Changing
 * nowPlayingRecordUrl redraws only the rows whose recordedFileUrl equals the old or the new URL.
 */
package com.privovio.momdadstory.views.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.forum.Post

class ForumPostAdapter : ListAdapter<Post, ForumPostViewHolder>(DIFF_CALLBACK) {

    var onItemClickListener: ForumPostViewHolder.OnItemClickListener? = null

    var nowPlayingRecordUrl: String? = null
        set(value) {
            // Setting the same URL again returns early and redraws nothing.
            if (field == value) return

            val previousPlayingItemPosition = currentList.indexOfFirst { it.recordedFileUrl == field }
            notifyItemChanged(previousPlayingItemPosition)
            val currentPlayingItemPosition = currentList.indexOfFirst { it.recordedFileUrl == value }
            notifyItemChanged(currentPlayingItemPosition)

            // Written after the notify calls. The rebinds happen on a later layout pass, so by
            // then they read the new value; the old row drops its playing state and the new row
            // gains it.
            field = value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumPostViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_forum_post, parent, false)
        return ForumPostViewHolder(view)
    }

    override fun onBindViewHolder(holder: ForumPostViewHolder, position: Int) {
        val item = getItem(position)
        // The listener and URL are read at bind time, so rows already on screen pick up a new
        // listener only when they are bound again.
        holder.bindTo(item, onItemClickListener, nowPlayingRecordUrl)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
                // Uses Post's equality, so a post with the same id but different contents is
                // rebound in place and not treated as a new item.
                return oldItem == newItem
            }
        }
    }
}
