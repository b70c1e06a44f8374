/*
 * Shows a list of search categories from a view model and opens a search or category screen when
 * one is tapped. onCreateView inflates the binding, subscribes to the view model's loading,
 * category and error streams for the view's lifetime, then requests the categories. onViewCreated
 * wires up the search bar and the list. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.privovio.momdadstory.views.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.databinding.FragmentSearchBinding
import com.privovio.momdadstory.extensions.dp
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.search.SearchEvent
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchFragment : Fragment() {
    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. The observers are tied to the
     * view lifecycle, so they only read it while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * NONE skips synchronization, so this is only safe to touch from the main thread.
     */
    private val viewModelSearch: SearchCategoryViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel() }
    /**
     * Belongs to the fragment rather than the view, so it keeps its list across view recreation
     * when the fragment returns from the back stack.
     */
    private val categoryAdapter by lazy { CategoryAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        initObserver()
        // Runs on every view creation, so each new view asks for the categories again.
        viewModelSearch.getCategory()
        return binding.root
    }

    private fun initObserver() {
        viewModelSearch.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingInclude.root.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        viewModelSearch.categories.observe(viewLifecycleOwner) {
            categoryAdapter.submitList(it)
        }
        viewModelSearch.error.observe(viewLifecycleOwner) {
            // Any error value shows the same dialog; the value itself is never inspected.
            requireContext().showNetworkErrorDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchBarCardView.setOnClickListener {
            AnalyticsHelper.log(SearchEvent.OnSearchBarClick)
            startActivity(SearchActivity.createIntent(requireContext()))
        }
        binding.categoryRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            categoryAdapter.onItemClickListener = {
                AnalyticsHelper.log(SearchEvent.OnCategoryClick)
                startActivity(CategoryActivity.createIntent(requireContext(), it))
            }
            adapter = categoryAdapter
            // Each new view has a fresh RecyclerView, so this decoration is added once per list
            // instead of piling up.
            addItemDecoration(MyLinearItemDecoration(20.dp))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view on the back stack, does not keep the
        // view hierarchy alive; the list lets go of the adapter, which outlives it, for the same reason.
        binding.categoryRecyclerView.adapter = null
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = SearchFragment()
    }
}
