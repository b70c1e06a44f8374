/*
 * Binds one Category to a row through view binding: Glide loads its label image as the background,
 * the title and description take the category's text colour, the root is marked selected when the
 * category is liked, and clicks are forwarded.
 */
package com.privovio.momdadstory.views.profile

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemSettingInterestCategoryBinding
import com.privovio.momdadstory.models.category.Category

class SettingInterestCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding: ItemSettingInterestCategoryBinding = ItemSettingInterestCategoryBinding.bind(itemView)

    /**
     * Each bind replaces the click listener, so a recycled row calls back with its current
     * category, not a previous one.
     */
    fun bindTo(category: Category, onItemClickListener: ((Category) -> Unit)?=null) {
        Glide.with(itemView.context)
            .load(category.labelImgResources)
            .into(binding.backgroundShapeableImageView)
        binding.categoryTitleTextView.apply {
            text = category.title
            // Color.parseColor throws IllegalArgumentException unless textColorHexCode is a valid
            // colour string such as "#RRGGBB".
            setTextColor(Color.parseColor(category.textColorHexCode))
        }
        binding.categoryDescriptionTextView.apply {
            text = category.description
            setTextColor(Color.parseColor(category.textColorHexCode))
        }
        // The selected state mirrors isLiked, and a click does not toggle it, so a change shows
        // only after a new list is submitted and the row is rebound.
        binding.root.isSelected = category.isLiked
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(category)
        }
    }

}
