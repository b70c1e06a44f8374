/*
 * Fills one age-category card with its title and a stroke that marks the liked state, and forwards
 * card clicks to the listener passed in at bind time.
 */
package com.privovio.momdadstory.views.splash

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.ItemChooseAgeCategoryBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.models.category.Category

class ChooseAgeCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    private val binding = ItemChooseAgeCategoryBinding.bind(itemView)

    fun bindTo(category: Category, onItemClickListener: ((Category) -> Unit)? = null) {
        binding.ageTextView.text = category.title
        // A stroke marks the liked category
        binding.materialCardView.strokeWidth = if (category.isLiked) getDp(2) else 0
        // The click reports the category bound here, and a null listener makes clicks do nothing.
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(category)
        }
    }
}
