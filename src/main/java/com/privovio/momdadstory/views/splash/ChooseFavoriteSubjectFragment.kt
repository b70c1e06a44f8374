/*
 * Shows the subject categories from a view model shared across the host activity, lets each tap
 * toggle a like, and passes the next-step button to the activity. Tapped items go to likeCategory,
 * and the updated list returns through subjects into the adapter. The host receives clicks only if
 * it implements Callback.
 */
package com.privovio.momdadstory.views.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.privovio.momdadstory.databinding.FragmentChooseFavoriteSubjectBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import com.privovio.momdadstory.views.profile.SettingInterestCategoryAdapter

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChooseFavoriteSubjectFragment : Fragment() {

    private var _binding: FragmentChooseFavoriteSubjectBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val sharedViewModel: ChooseFavoriteCategoryViewModel by sharedViewModel()
    private val settingInterestCategoryAdapter by lazy {
        SettingInterestCategoryAdapter()
    }

    private var callback: Callback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentChooseFavoriteSubjectBinding.inflate(inflater, container, false)
        initObserver()
        return binding.root
    }

    private fun initObserver() {
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again with each new view.
        sharedViewModel.subjects.observe(viewLifecycleOwner, {
            settingInterestCategoryAdapter.submitList(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nextStepMaterialButton.setOnClickListener {
            callback?.onNextStepClick()
        }

        binding.subjectCategoryRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            settingInterestCategoryAdapter.onItemCLickListener = {
                sharedViewModel.likeCategory(it)
            }
            adapter = settingInterestCategoryAdapter
            addItemDecoration(MyLinearItemDecoration(getDp(20)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views, since the fragment can outlive its view.
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Callback leaves callback null, so the next-step button
        // does nothing.
        if (context is Callback)
            callback = context
    }

    interface Callback {
        fun onNextStepClick()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ChooseFavoriteSubjectFragment()
    }
}
