/*
 * Shows interest categories in a RecyclerView, inflating item_setting_interest_category for each
 * row and leaving drawing and clicks to SettingInterestCategoryViewHolder. Submitted lists are
 * diffed with DIFF_CALLBACK.
 */
package com.privovio.momdadstory.views.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.category.Category

class SettingInterestCategoryAdapter :
    ListAdapter<Category, SettingInterestCategoryViewHolder>(DIFF_CALLBACK) {

    /**
     * Read on each bind, so a listener set after rows are bound reaches only rows bound later.
     */
    var onItemCLickListener: ((Category) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingInterestCategoryViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_setting_interest_category,parent,false)
        return SettingInterestCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingInterestCategoryViewHolder, position: Int) {
        holder.bindTo(getItem(position),onItemCLickListener)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Category>() {
            // Rows are matched by id, so a category whose fields change keeps its row and is
            // rebound in place.
            override fun areItemsTheSame(oldItem: Category, newItem: Category) = oldItem.id == newItem.id

            // Compared with ==, so a row is rebound only when Category's equals reports a
            // difference.
            override fun areContentsTheSame(oldItem: Category, newItem: Category) = oldItem == newItem
        }
    }


}
