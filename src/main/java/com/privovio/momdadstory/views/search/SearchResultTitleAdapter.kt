/*
 * Turns each title string into an item_search_result_title row and leaves the binding to
 * SearchResultTitleViewHolder.bindTo. Lists arrive through submitList and are diffed against the
 * previous one.
 */
package com.privovio.momdadstory.views.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R

/**
 * The header row over a group of search results.
 */
class SearchResultTitleAdapter : ListAdapter<String, SearchResultTitleViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            // A title is its own identity, so both checks compare the strings. Two equal titles in
            // one list look like the same item to the differ.
            override fun areItemsTheSame(oldItem: String, newItem: String) = (oldItem == newItem)
            override fun areContentsTheSame(oldItem: String, newItem: String) = (oldItem == newItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultTitleViewHolder {
        return SearchResultTitleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_title, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SearchResultTitleViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }
}
