/*
 * Shows the user's liked categories in a list with a loading overlay and forwards the settings
 * button click to its host. It reads the same view model instance as the host activity, so data
 * loaded there appears here. Observers are tied to the view lifecycle and the binding is cleared
 * to null only when no view exists.
 */
package com.privovio.momdadstory.views.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.momdadstory.databinding.FragmentInterestManagementBinding
import com.privovio.momdadstory.extensions.dp
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InterestManagementFragment : Fragment() {

    /**
     * Set only when the host implements Callback; otherwise the settings button does nothing.
     */
    private var callback: Callback? = null

    private val sharedViewModel: InterestManagementViewModel by sharedViewModel()

    private val interestAdapter: ChosenInterestAdapter by lazy {
        ChosenInterestAdapter()
    }

    companion object {
        fun newInstance() = InterestManagementFragment()
    }

    /**
     * Throws if used while no view is inflated.
     */
    private val binding: FragmentInterestManagementBinding
        get() = _binding!!

    private var _binding: FragmentInterestManagementBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInterestManagementBinding.inflate(inflater, container, false)
        // Uses the view lifecycle so that updates stop when the view is destroyed and only reach a
        // live binding.
        initObserver()
        return binding.root
    }

    private fun initObserver() {
        sharedViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingInclude.root.apply {
                visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        sharedViewModel.likedCategories.observe(viewLifecycleOwner) {
            interestAdapter.submitList(it)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.settingMaterialButton.setOnClickListener {
            callback?.onSettingButtonClick()
        }

        binding.interestRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = interestAdapter
            // Adds 15 dp of spacing between list items.
            addItemDecoration(MyLinearItemDecoration(15.dp))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            callback = context
        }
    }

    interface Callback {
        fun onSettingButtonClick()
    }

}
