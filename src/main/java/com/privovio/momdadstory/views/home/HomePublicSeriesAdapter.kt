/*
 * Shows Series items in a RecyclerView. Each row is inflated from item_home_public_series, and the
 * item and the current click callback go to HomePublicSeriesViewHolder.bindTo. New lists arrive
 * through submitList, and DIFF_CALLBACK lets ListAdapter work out which rows to add, remove, move
 * or rebind.
 */
package com.privovio.momdadstory.views.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.series.Series

class HomePublicSeriesAdapter :
    ListAdapter<Series, HomePublicSeriesViewHolder>(DIFF_CALLBACK) {

    /**
     * The holder gets this value when a row is bound, so rows bound before it is set keep a null
     * listener until they are rebound.
     */
    var onItemClickListener: ((Series) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomePublicSeriesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_public_series, parent, false)
        return HomePublicSeriesViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomePublicSeriesViewHolder, position: Int) {
        getItem(position).let { series ->
            holder.bindTo(series, onItemClickListener)
        }
    }


    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Series> =
            object : DiffUtil.ItemCallback<Series>() {
                override fun areItemsTheSame(
                    oldItem: Series,
                    newItem: Series
                ): Boolean {
                    // Rows are matched by id, so a Series whose other fields change stays in the
                    // same row and is rebound rather than replaced.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: Series,
                    newItem: Series
                ): Boolean {
                    // Relies on Series.equals, and a false result makes the matched row rebind.
                    return oldItem == newItem
                }
            }
    }
}
