/*
 * Adds a gap before every item except the one at adapter position 0, so space appears only between
 * neighbours.
 */
package com.privovio.momdadstory.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels between the items of a linear list, along its orientation.
 */
class MyLinearItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) return
        // Any layout manager that isn't a horizontal LinearLayoutManager gets the gap on top, as a
        // vertical list would.
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL) {
            outRect.left = space
        } else {
            outRect.top = space
        }
    }
}
