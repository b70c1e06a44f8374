/*
 * Watches scroll events on a RecyclerView and calls the registered OnLoadMoreListener once the
 * last visible position comes within a threshold of the item count. The constructor fixes the
 * layout manager and, for grids, scales the threshold by span count. After one callback the
 * listener stays blocked until setLoaded is called, so the caller must call it when each load
 * ends.
 */
package com.privovio.momdadstory.utils.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class LoadMoreScrollListener : RecyclerView.OnScrollListener {

    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0

    /**
     * For grids this counts rows: 3 times spanCount, so 2 spans give 6 items.
     */
    private var visibleThreshold: Int = 3

    private var isLoading: Boolean = false

    private var layoutManager: RecyclerView.LayoutManager
    private lateinit var onLoadMoreListener: OnLoadMoreListener

    /**
     * Re-arms the trigger; without this call onScrolled never calls onLoadMore again.
     */
    fun setLoaded() {
        isLoading = false
    }

    fun getLoaded() = isLoading

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    constructor(layoutManager: GridLayoutManager) : super() {
        this.layoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: StaggeredGridLayoutManager) : super() {
        this.layoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: LinearLayoutManager) : super() {
        this.layoutManager = layoutManager

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Only a scroll towards the end, downward or (in a horizontal list) rightward, triggers a load.
        if (dy <= 0 && dx <= 0) return

        totalItemCount = layoutManager.itemCount

        // The local copy lets the when branches smart-cast the mutable property.
        val layoutManager = layoutManager
        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                // Holds one position per span, and the largest is the true last visible item.
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
        }

        // Example: 20 items, last visible position 14 and threshold 6 give 20 <= 20, so it loads.
        // onLoadMoreListener must already be set, or the lateinit access throws.
        if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
            onLoadMoreListener.onLoadMore()
            isLoading = true
        }

    }

    // Largest position among the last visible items of all spans
    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        // An empty array returns 0; otherwise the first entry is the seed, so [5, 9, 7] gives 9.
        var maxSize = 0
        lastVisibleItemPositions.indices.forEach { index ->
            maxSize = if (index == 0) {
                lastVisibleItemPositions[index]
            } else if (lastVisibleItemPositions[index] > maxSize) {
                lastVisibleItemPositions[index]
            } else {
                maxSize
            }
        }
        return maxSize
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }
}
