/*
 * Holds one section heading in the search results and sets its text from the given string on each
 * bind.
 */
package com.privovio.momdadstory.views.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.ItemSearchResultTitleBinding

class SearchResultTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemSearchResultTitleBinding.bind(itemView)

    fun bindTo(title: String) {
        binding.searchResultTitleTextView.text = title
    }
}
