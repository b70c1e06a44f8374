/*
 * Shows interest categories in a vertical list fed by a Koin shared view model, and sends a tapped
 * category back to that view model. onCreateView inflates the binding and subscribes to the
 * loading flag and category list; onViewCreated then sets up the list's layout, adapter, spacing
 * and click handling.
 */
package com.privovio.momdadstory.views.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.momdadstory.databinding.FragmentSettingInterestBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class SettingInterestFragment : Fragment() {

    private var _binding: FragmentSettingInterestBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Resolved on first access, from initObserver.
     */
    private val sharedViewModel: InterestManagementViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<InterestManagementViewModel>() }
    private val categoryAdapter by lazy { SettingInterestCategoryAdapter() }

    companion object {
        fun newInstance() = SettingInterestFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentSettingInterestBinding.inflate(inflater, container, false)
        initObserver()
        return binding.root
    }

    private fun initObserver() {

        sharedViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingInclude.root.isVisible = isLoading
        }

        // Each new list is handed to the adapter, which may receive it before being attached to
        // the RecyclerView.
        sharedViewModel.categories.observe(viewLifecycleOwner) { categories ->
            categoryAdapter.submitList(categories)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.categoryRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Each tap passes the tapped category to likeCategory.
        categoryAdapter.onItemCLickListener = { category ->
            sharedViewModel.likeCategory(category)
        }
        binding.categoryRecyclerView.adapter = categoryAdapter
        // Spacing of 15 dp, converted to pixels by getDp.
        binding.categoryRecyclerView.addItemDecoration(MyLinearItemDecoration(15.getDp()))
    }
}
