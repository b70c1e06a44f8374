/*
 * Shows a home screen with three horizontal lists: the newest stories, today's recommended
 * stories, and public series that load more pages. onCreateView inflates the binding and
 * subscribes to the view model's LiveData. onViewCreated then sets up each RecyclerView and
 * requests the page data from the view model. A story click logs analytics and opens the story
 * player with the tapped story and its whole list. A series click opens the series screen.
 */
package com.privovio.momdadstory.views.home

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.FragmentHomeBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.home.HomeStoryClickEvent
import com.privovio.momdadstory.models.event.story.IntentToAudibleStoryPageEvent
import com.privovio.momdadstory.utils.recyclerview.LoadMoreScrollListener
import com.privovio.momdadstory.views.common.LoadMoreVerticalAdapter
import com.privovio.momdadstory.views.series.SeriesActivity
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment() {

    private val viewModel: HomeViewModel by viewModel()
    /**
     * Two separate instances of the same adapter type, so each list keeps its own items and its
     * own click handler.
     */
    private val theNewestStoryAdapter: HomeStoryAdapter by lazy { HomeStoryAdapter() }
    private val recommendedStoryTodayAdapter: HomeStoryAdapter by lazy { HomeStoryAdapter() }
    private val homePublicSeriesAdapter: HomePublicSeriesAdapter by lazy { HomePublicSeriesAdapter() }
    private val loadMorePublicSeriesAdapter: LoadMoreVerticalAdapter by lazy { LoadMoreVerticalAdapter() }
    /**
     * Assigned in initPublicSeriesRecyclerView and read in the publicSeries observer. LiveData
     * only delivers values once the view lifecycle is started, which comes after onViewCreated has
     * assigned it.
     */
    private lateinit var loadMorePublicSeriesScrollListener: LoadMoreScrollListener

    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException because of the non-null assertion.
     */
    private val binding: FragmentHomeBinding
        get() = _binding!!

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            FragmentHomeBinding.inflate(inflater, container, false)

        initObserver()

        return binding.root
    }

    private fun initObserver() {
        // Shows the shared loading overlay for as long as the view model reports loading.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingInclude.root.isVisible = isLoading
        }

        viewModel.getTheNewestStories().observe(viewLifecycleOwner) { theNewestStories ->
            theNewestStoryAdapter.submitList(theNewestStories)
        }

        viewModel.getRecommendedStories().observe(viewLifecycleOwner) { recommendedStories ->
            recommendedStoryTodayAdapter.submitList(recommendedStories)
        }

        viewModel.publicSeries.observe(viewLifecycleOwner) { series ->
            homePublicSeriesAdapter.submitList(series) {
                // Runs only after the new list has been committed to the adapter. The scroll
                // listener therefore learns that loading has finished once the new series are
                // actually in place.
                loadMorePublicSeriesScrollListener.setLoaded()
            }
        }

        viewModel.loadMore.observe(viewLifecycleOwner) { loadMore ->
            val newSubmitList = if (loadMore == null) {
                emptyList()
            } else {
                listOf(loadMore)
            }
            loadMorePublicSeriesAdapter.submitList(newSubmitList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTheNewestStoryRecyclerView()
        initRecommendedStoryTodayRecyclerView()
        initPublicSeriesRecyclerView()

        // Requested last, so every adapter and listener is already attached when the data arrives.
        viewModel.getMainPageData()
    }

    private fun initTheNewestStoryRecyclerView() {
        binding.theNewestStoryRecyclerView.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
            // Receives the tapped story and the list it came from, so the story screen can move
            // through the rest of that list.
            theNewestStoryAdapter.onItemClickListener = { currentStory, stories ->
                AnalyticsHelper.log(HomeStoryClickEvent.OnNewestStoryClick)
                AnalyticsHelper.log(IntentToAudibleStoryPageEvent.FromHomeNewest)
                startActivity(
                    AudibleStoryActivity.createIntent(
                        requireContext(),
                        stories,
                        currentStory
                    )
                )
            }
            adapter = theNewestStoryAdapter
            addItemDecoration(MyItemDecoration())
        }
    }

    private fun initRecommendedStoryTodayRecyclerView() {
        binding.recommendedStoryRecyclerView.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
            recommendedStoryTodayAdapter.onItemClickListener = { currentStory, stories ->
                AnalyticsHelper.log(HomeStoryClickEvent.OnRecommendedStoryClick)
                AnalyticsHelper.log(IntentToAudibleStoryPageEvent.FromHomeRecommended)
                startActivity(
                    AudibleStoryActivity.createIntent(
                        requireContext(),
                        stories,
                        currentStory
                    )
                )
            }
            adapter = recommendedStoryTodayAdapter
            addItemDecoration(MyItemDecoration())
        }
    }

    private fun initPublicSeriesRecyclerView() {
        binding.storyCategoryRecyclerView.apply {
            // Kept in a local variable because this same instance must be set on the list and also
            // handed to the scroll listener below.
            val layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL, false
            )
            setLayoutManager(layoutManager)
            homePublicSeriesAdapter.onItemClickListener = { series ->
                AnalyticsHelper.log(HomeStoryClickEvent.OnStorySeriesClick)
                startActivity(SeriesActivity.createIntent(requireContext(), series))
            }
            // Tapping the error row retries the same request that scrolling triggers.
            loadMorePublicSeriesAdapter.onLoadMoreErrorClickListener = {
                viewModel.getMoreRecentlySeries()
            }
            // Joins both adapters into one list, so the load-more row always sits after the last
            // series item.
            adapter = ConcatAdapter(
                homePublicSeriesAdapter,
                loadMorePublicSeriesAdapter,
            )
            // Positions here count across both joined adapters. The load-more row therefore also
            // gets the left gap whenever any series precede it.
            addItemDecoration(MyItemDecoration())
            loadMorePublicSeriesScrollListener = LoadMoreScrollListener(layoutManager).apply {
                setOnLoadMoreListener(object : LoadMoreScrollListener.OnLoadMoreListener {
                    override fun onLoadMore() {
                        viewModel.getMoreRecentlySeries()
                    }
                })
            }
            // Registered after the adapter is set, so it only ever observes scrolling of the
            // joined list.
            addOnScrollListener(loadMorePublicSeriesScrollListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding and the lists' hold on the adapters, because the fragment and its
        // adapters can outlive its view.
        binding.theNewestStoryRecyclerView.adapter = null
        binding.recommendedStoryRecyclerView.adapter = null
        binding.storyCategoryRecyclerView.adapter = null
        // Cleared last, because the lines above still read the binding.
        _binding = null
    }

    // Adds a left gap before every item except the first one.
    private class MyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Uses the item's position in the adapter, not its child index on screen. For
            // positions 0, 1 and 2 the left offsets are 0, 20 dp and 20 dp. With no layout manager
            // the position is null, which is not 0, so the gap is still applied.
            val itemPosition = parent.layoutManager?.getPosition(view)
            if (itemPosition != 0) {
                outRect.set(20.getDp(), 0, 0, 0)
            }
        }
    }
}
