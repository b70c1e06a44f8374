/*
 * Holds one keyword row, showing the text and reporting the keyword when the row is tapped.
 */
package com.privovio.momdadstory.views.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.ItemRecommendedSearchKeywordBinding

class RecommendedySearchKeywordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: ItemRecommendedSearchKeywordBinding = ItemRecommendedSearchKeywordBinding.bind(itemView)

    fun bindTo(keyword: String, onItemClickListener: ((String) -> Unit)? = null) {
        binding.keywordTextView.text = keyword
        // Replaced on every bind, so a recycled row reports its current keyword.
        itemView.setOnClickListener {
            onItemClickListener?.invoke(keyword)
        }
    }
}
