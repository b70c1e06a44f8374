/*
 * Shows age categories as a list of cards and diffs each newly submitted list against the old one,
 * so only changed rows are rebound. A click listener set on the adapter is handed to every holder
 * when it is bound.
 */
package com.privovio.momdadstory.views.splash

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.category.Category

class ChooseAgeCategoryAdapter : ListAdapter<Category, ChooseAgeCategoryViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Category>() {
            // Rows match by id, so a category whose other fields change keeps its row and is
            // rebound rather than removed and re-added.
            override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
                return oldItem == newItem
            }
        }
    }

    var onItemClickListener: ((Category) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseAgeCategoryViewHolder {
        return ChooseAgeCategoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_choose_age_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ChooseAgeCategoryViewHolder, position: Int) {
        holder.bindTo(getItem(position), onItemClickListener)
    }
}
