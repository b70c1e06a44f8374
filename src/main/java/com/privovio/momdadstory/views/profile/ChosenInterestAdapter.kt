/*
 * Binds Category items to item_interest rows through ListAdapter. ListAdapter diffs each submitted
 * list against the previous one with DIFF_CALLBACK, off the main thread, and rebinds only the rows
 * that changed.
 */
package com.privovio.momdadstory.views.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.ItemInterestBinding
import com.privovio.momdadstory.models.category.Category

/**
 * The member's chosen interests, one button each.
 */
class ChosenInterestAdapter : ListAdapter<Category, ChosenInterestAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Category>() {
            // The same id means the same row. areContentsTheSame then decides with ==, and when it
            // returns false that row is rebound in place instead of being removed and inserted.
            override fun areItemsTheSame(oldItem: Category, newItem: Category) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Category, newItem: Category) = oldItem == newItem
        }
    }

    class ViewHolder(val binding: ItemInterestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemInterestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Only the title is shown.
         */
        holder.binding.interestMaterialButton.text = getItem(position).title
    }
}
