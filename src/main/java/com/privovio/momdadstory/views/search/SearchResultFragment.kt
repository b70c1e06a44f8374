/*
 * Shows search results from the shared SearchViewModel in a two-column grid built from five
 * adapters chained by a ConcatAdapter: series title, series list, single-episode title, story
 * episodes and a load-more footer. onCreateView inflates the binding and registers the LiveData
 * observers, and onViewCreated then sets up the grid, the click and retry handlers, the adapter
 * chain, the scroll listener and the spacing. Scrolling near the end and tapping the footer's
 * error state both call loadMoreEpisode, and each committed episode list calls setLoaded on the
 * scroll listener. Span sizes and spacing come from the adapters' current item counts, so they
 * follow whatever lists were last submitted.
 */
package com.privovio.momdadstory.views.search

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.FragmentSearchResultBinding
import com.privovio.momdadstory.extensions.dp
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.story.IntentToAudibleStoryPageEvent
import com.privovio.momdadstory.utils.recyclerview.LoadMoreScrollListener
import com.privovio.momdadstory.views.common.LoadMoreAdapter
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultFragment : Fragment() {
    companion object {
        fun newInstance(): SearchResultFragment {
            return SearchResultFragment()
        }
    }

    private var _binding: FragmentSearchResultBinding? = null
    /**
     * Throws if read while _binding is null, so it can only be used from onCreateView onward.
     */
    private val binding get() = _binding!!

    private lateinit var storyEpisodeLoadMoreScrollListener: LoadMoreScrollListener

    private val sharedViewModel by sharedViewModel<SearchViewModel>()
    /**
     * The adapters are lazy fragment fields, so the same instances serve every view the fragment
     * creates; the order they are passed to ConcatAdapter fixes the global positions used by the
     * span lookup and the decoration.
     */
    private val storySeriesTitleAdapter: SearchResultTitleAdapter by lazy { SearchResultTitleAdapter() }
    private val singleEpisodeStoryTitleAdapter: SearchResultTitleAdapter by lazy { SearchResultTitleAdapter() }
    private val storySeriesListAdapter: SearchResultStorySeriesListAdapter by lazy { SearchResultStorySeriesListAdapter() }
    internal val storyAdapter: SearchResultStoryAdapter by lazy { SearchResultStoryAdapter() }
    private val loadMoreAdapter: LoadMoreAdapter by lazy { LoadMoreAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchResultBinding.inflate(inflater, container, false)

        // The observers are tied to viewLifecycleOwner, which delivers values only once the view
        // is started, so their callbacks run after onViewCreated has set the lateinit scroll
        // listener.
        initObserver()

        return binding.root
    }

    private fun initObserver() {
        sharedViewModel.isSearching.observe(viewLifecycleOwner, {
            binding.loadingInclude.root.visibility =
                if (it) View.VISIBLE else View.GONE
        })

        // Series results are currently ignored
        sharedViewModel.searchResultSeries.observe(viewLifecycleOwner, {
        })
        sharedViewModel.searchResultStoryEpisode.observe(viewLifecycleOwner, {
            // The commit callback runs after the list diff is applied, so setLoaded is signalled
            // only once the new episodes are actually in the adapter.
            storyAdapter.submitList(it) {
                storyEpisodeLoadMoreScrollListener.setLoaded()
            }
        })

        // A null value empties the footer adapter, which hides it; any other value becomes its
        // single item.
        sharedViewModel.loadMoreEpisode.observe(viewLifecycleOwner, {
            loadMoreAdapter.submitList(
                it?.let { loadMore -> listOf(loadMore) } ?: listOf())
        })

        // The emitted value is ignored; every emission opens the network error dialog.
        sharedViewModel.searchEpisodeError.observe(viewLifecycleOwner, {
            requireContext().showNetworkErrorDialog()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val storyLayoutManager =
            GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        // Story items take one column; titles, series and load more span the full row
        storyLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The counts are read on each call, so the lookup tracks list changes. For
                // example, header counts of 0, 0 and 1 with 5 stories give firstStoryIndex 1 and
                // oneStoryIndex 6: position 0 spans 2, positions 1 to 5 span 1, and the footer at
                // 6 spans 2.
                val firstStoryIndex = storySeriesTitleAdapter.itemCount +
                        storySeriesListAdapter.itemCount +
                        singleEpisodeStoryTitleAdapter.itemCount

                val oneStoryIndex = firstStoryIndex + storyAdapter.itemCount

                return if (firstStoryIndex <= position && oneStoryIndex > position) {
                    1
                } else {
                    2
                }
            }
        }

        binding.searchResultRecyclerView.apply {
            layoutManager = storyLayoutManager

            storyAdapter.onItemClickListener = {
                AnalyticsHelper.log(
                    IntentToAudibleStoryPageEvent.FromSearchResult
                )

                startActivity(
                    AudibleStoryActivity.createIntent(
                        requireContext(),
                        it.id,
                        it.coverPicUrl,
                        it.title,
                        it.description
                    )
                )
            }

            // Tapping the footer's error state retries through the same view-model call that the
            // scroll listener uses.
            loadMoreAdapter.onLoadMoreErrorClickListener = {
                sharedViewModel.loadMoreEpisode()
            }

            adapter = ConcatAdapter(
                storySeriesTitleAdapter,
                storySeriesListAdapter,
                singleEpisodeStoryTitleAdapter,
                storyAdapter,
                loadMoreAdapter
            )

            storyEpisodeLoadMoreScrollListener = LoadMoreScrollListener(storyLayoutManager)
            storyEpisodeLoadMoreScrollListener.setOnLoadMoreListener(object :
                LoadMoreScrollListener.OnLoadMoreListener {
                override fun onLoadMore() {
                    sharedViewModel.loadMoreEpisode()
                }
            })

            addItemDecoration(ItemDecoration())
            addOnScrollListener(storyEpisodeLoadMoreScrollListener)
        }

        // The single-episode header gets its one text row here; nothing in this fragment fills the
        // two series adapters.
        singleEpisodeStoryTitleAdapter.submitList(listOf(getString(R.string.single_episode_story)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters outlive the view, so the list lets go of them.
        binding.searchResultRecyclerView.adapter = null
    }

    /**
     * It is an inner class so it can read the fragment's adapter counts at layout time.
     */
    private inner class ItemDecoration : RecyclerView.ItemDecoration() {
        private val horizontalSpace = 17.dp
        private val verticalSpace = 25.dp

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Any other layout manager gets no offsets.
            val gridLayoutManager = parent.layoutManager as? GridLayoutManager ?: return

            val spanCount = gridLayoutManager.spanCount
            val itemPosition = parent.getChildAdapterPosition(view)
            // Here firstStoryIndex counts only the series title rows, and oneStoryIndex ends after
            // the single-episode title, so every position from there on, the load-more footer
            // included, gets column spacing.
            val firstStoryIndex = storySeriesTitleAdapter.itemCount
            val oneStoryIndex = firstStoryIndex +
                    storySeriesListAdapter.itemCount +
                    singleEpisodeStoryTitleAdapter.itemCount

            // A position of NO_POSITION (-1) matches none of the branches, so such a view keeps
            // zero offsets.
            if (itemPosition in 0 until firstStoryIndex) {
                outRect.top = 15.dp
            } else if (firstStoryIndex <= itemPosition && oneStoryIndex > itemPosition) {
                outRect.top = 25.dp
            } else if (oneStoryIndex <= itemPosition && Integer.MAX_VALUE > itemPosition) {
                //顯示一般影集 LoadMore RecyclerView
                val storyItemPosition = itemPosition - oneStoryIndex

                val column = storyItemPosition % spanCount

                // This splits horizontalSpace so each column gives up the same total width. For
                // example, with 50 px and 2 spans, column 0 gets left 0 and right 25, and column 1
                // gets left 25 and right 0.
                outRect.left = horizontalSpace * column / spanCount
                outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount

                // Only the first row of the section uses the smaller top gap; later rows use
                // verticalSpace.
                if (storyItemPosition < spanCount) {
                    outRect.top = 15.dp
                } else {
                    outRect.top = verticalSpace
                }
            }
        }
    }
}
