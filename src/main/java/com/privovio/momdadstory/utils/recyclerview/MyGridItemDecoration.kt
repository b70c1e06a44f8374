package com.privovio.momdadstory.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads a grid's first column on the left by [paddingLeft] and its last column on the right by
 * [paddingRight]; an item spanning the whole row gets both.
 */
class MyGridItemDecoration(private val paddingLeft: Int = 0, private val paddingRight: Int = 0) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any layout manager other than GridLayoutManager gets no offsets.
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val spans = layoutManager.spanSizeLookup
        // With spanCount 3, an item at index 0 spanning 3 is both first and last column, so it
        // gets both paddings.
        val column = spans.getSpanIndex(position, layoutManager.spanCount)
        if (column == 0) outRect.left = paddingLeft
        if (column + spans.getSpanSize(position) == layoutManager.spanCount) outRect.right = paddingRight
    }
}
