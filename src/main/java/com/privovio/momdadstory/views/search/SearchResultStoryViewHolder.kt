/*
 * Binds one episode row. It loads the cover with Glide, sets the title, formats the runtime with
 * MyTimestampFormatter, and makes a click on the whole row pass the episode to the callback.
 */
package com.privovio.momdadstory.views.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemSearchStoryBinding
import com.privovio.momdadstory.models.search.SearchResultStoryEpisode
import com.privovio.momdadstory.utils.MyTimestampFormatter

class SearchResultStoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemSearchStoryBinding.bind(itemView)

    fun bindTo(
        storyEpisode: SearchResultStoryEpisode,
        onItemClickListener: ((SearchResultStoryEpisode) -> Unit)? = null
    ) {
        Glide.with(itemView.context)
            .load(storyEpisode.coverPicUrl)
            .into(binding.storyImageView)
        binding.storyNameTextView.text = storyEpisode.title
        binding.runtimeTextView.text =
            MyTimestampFormatter.timeMillisToMinutesSeconds(storyEpisode.runtime)
        // The listener is replaced on every bind, so a recycled row reports the episode it now
        // shows. With a null callback, clicks do nothing.
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(storyEpisode)
        }
    }
}
