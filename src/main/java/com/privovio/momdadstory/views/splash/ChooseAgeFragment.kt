/*
 * Shows the age-category list on the second page of the favourite-choosing flow, driven by the
 * view model it shares with its host activity. Ages emitted by the view model are submitted to the
 * adapter. Tapping a row passes its category to likeCategory, and the updated list comes back
 * through the same observer. The complete button reports to the host through Callback.
 */
package com.privovio.momdadstory.views.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.momdadstory.databinding.FragmentChooseAgeBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChooseAgeFragment : androidx.fragment.app.Fragment() {
    companion object {
        fun newInstance(): ChooseAgeFragment {
            return ChooseAgeFragment()
        }
    }

    private var _binding: FragmentChooseAgeBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var callback: Callback? = null

    private val sharedViewModel: ChooseFavoriteCategoryViewModel by sharedViewModel()

    /**
     * Outlives the view, so the fragment keeps one adapter across view recreations, and its click
     * listener is reassigned in onViewCreated.
     */
    private val chooseAgeCategoryAdapter: ChooseAgeCategoryAdapter by lazy {
        ChooseAgeCategoryAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChooseAgeBinding.inflate(
            inflater,
            container,
            false
        )
        initObserver()
        return binding.root
    }

    private fun initObserver() {
        sharedViewModel.ages.observe(viewLifecycleOwner) {
            chooseAgeCategoryAdapter.submitList(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.completeMaterialButton.setOnClickListener {
            callback?.onCompleteClick()
        }
        with(binding.ageCategoryRecyclerView) {
            layoutManager = LinearLayoutManager(
                requireContext()
            )
            chooseAgeCategoryAdapter.onItemClickListener = {
                sharedViewModel.likeCategory(it)
            }

            adapter = chooseAgeCategoryAdapter

            addItemDecoration(MyLinearItemDecoration(getDp(20)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * A host that does not implement Callback leaves callback null, and the complete button then
     * does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            callback = context
        }
    }


    interface Callback {
        fun onCompleteClick()
    }
}
