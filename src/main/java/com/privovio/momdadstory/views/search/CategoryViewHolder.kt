/*
 * Fills one category card: Glide loads labelImgResources as the background, the title and
 * description are shown in the category's text colour, and clicks on the card are passed on to the
 * given listener.
 */
package com.privovio.momdadstory.views.search

import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemCategoryBinding
import com.privovio.momdadstory.models.category.Category

import android.view.View

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  private val binding: ItemCategoryBinding = ItemCategoryBinding.bind(itemView)

  fun bindTo(category: Category, onItemClickListener: ((Category) -> Unit)? = null) {
    Glide
      .with(itemView.context)
      .load(category.labelImgResources)
      .into(binding.backgroundShapeableImageView)
    binding.categoryTitleTextView.also {
      it.text = category.title
      // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
      // IllegalArgumentException otherwise, so an unparsable textColorHexCode makes the bind
      // throw.
      it.setTextColor(Color.parseColor(category.textColorHexCode))
    }
    binding.categoryDescriptionTextView.also {
      it.text = category.description
      it.setTextColor(Color.parseColor(category.textColorHexCode))
    }
    // The listener is replaced on every bind, so a recycled card reports the category it now
    // shows.
    binding.root.setOnClickListener {
      onItemClickListener?.invoke(category)
    }
  }
}
