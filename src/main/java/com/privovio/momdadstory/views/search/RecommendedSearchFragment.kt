/*
 * Shows recently searched keywords from a SearchViewModel shared with the hosting activity, and
 * passes taps back to that activity. onCreateView inflates the binding and starts observing the
 * keyword LiveData, handing each list to the adapter. onViewCreated then sets up the RecyclerView
 * with a vertical layout, a click handler and item spacing. A tap logs an analytics event and
 * forwards the keyword to the host, which must implement Callback.
 */
package com.privovio.momdadstory.views.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.momdadstory.databinding.FragmentRecommendedSearchBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.search.SearchEvent
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RecommendedSearchFragment: Fragment() {
    companion object {
        fun newInstance(): RecommendedSearchFragment {
            return RecommendedSearchFragment()
        }
    }

    private var _binding: FragmentRecommendedSearchBinding? = null
    /**
     * Throws if read while _binding is null, so use it only from onCreateView on.
     */
    private val binding: FragmentRecommendedSearchBinding
        get() = _binding!!

    private val sharedViewModel by sharedViewModel<SearchViewModel>()

    /**
     * Lazy, so one adapter instance lives as long as the fragment.
     */
    private val recommendedSearchKeywordsAdapter by lazy { RecommendedSearchKeywordAdapter() }

    private var callback: Callback? = null

    interface Callback {
        fun onKeywordClick(keyword: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecommendedSearchBinding.inflate(inflater, container, false)
        initObserver()
        return binding.root
    }

    private fun initObserver() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; lists submitted
        // before the adapter is attached are kept and shown once it is set.
        sharedViewModel.recentlySearchKeywords.observe(viewLifecycleOwner, Observer {
            recommendedSearchKeywordsAdapter.submitList(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recentlySearchKeywordRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            // Set before rows bind, because each row picks up the listener when it is bound.
            recommendedSearchKeywordsAdapter.onItemClickListener = {
                AnalyticsHelper.log(event = SearchEvent.OnRecentlyKeywordClick)
                callback?.onKeywordClick(it)
            }
            adapter = recommendedSearchKeywordsAdapter
            addItemDecoration(MyLinearItemDecoration(15.getDp()))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not a Callback, taps are only logged.
        if (context is Callback) {
            callback = context
        }
    }
}
