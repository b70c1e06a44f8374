/*
 * Feeds comments into a RecyclerView through ListAdapter, which diffs each submitted list using
 * DIFF_CALLBACK. It inflates item_comment for each new holder and passes every comment, together
 * with the current click listener, to CommentViewHolder.bindTo.
 */
package com.privovio.momdadstory.views.forum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.forum.Comment

class CommentAdapter : ListAdapter<Comment, CommentViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Comment>() {
            // Rows are matched by id, and a matched row is rebound only when equals reports that
            // its content changed.
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The listener is read at bind time and captured by the holder's click handlers. Changing it
     * does not affect rows that are already bound until they are rebound.
     */
    var onItemClickListener: CommentViewHolder.OnItemClickListener? = null

    /**
     * Handle the event when view holder is created
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_comment, parent, false)
        return CommentViewHolder(view)
    }

    /**
     * Handle the event when view is bound to data
     */
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item, onItemClickListener)
    }
}
