/*
 * Binds a list of Category items to item_category rows, each through a CategoryViewHolder that
 * also receives the current click callback. DiffUtil treats two items as the same row when their
 * ids match, and redraws a row only when the items are no longer equal.
 */
package com.privovio.momdadstory.views.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.category.Category

class CategoryAdapter : ListAdapter<Category, CategoryViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Category>() {
            override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
                // Uses Category's equals; if Category does not override it, only the same instance
                // counts as unchanged.
                return oldItem == newItem
            }

        }
    }

    var onItemClickListener: ((Category) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_category,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // The listener is read at bind time, so if it is changed later, only rows bound after the
        // change get the new one.
        holder.bindTo(getItem(position), onItemClickListener)
    }

}
