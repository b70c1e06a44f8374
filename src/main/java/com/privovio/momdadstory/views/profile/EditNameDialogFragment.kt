/*
 * Nickname dialog driven by ProfileViewModel. The field starts from the cached profile, and
 * confirm sends the trimmed text to changeNickName. From then on the view model's LiveData does
 * the rest: isLoading toggles the loading overlay, nickName sends the fragment result to the
 * parent fragment manager, and modifyDataError opens the network error dialog.
 */
package com.privovio.momdadstory.views.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.privovio.momdadstory.databinding.LayoutEditNameBinding
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Dialog for changing the member's nickname; the new name goes back to the profile as the
 * fragment result "on_edit_success", under "nickname".
 */
class EditNameDialogFragment : DialogFragment() {

    private var _binding: LayoutEditNameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Koin's viewModel scopes this ProfileViewModel to the dialog's own ViewModelStore.
     */
    private val viewModel by viewModel<ProfileViewModel>()

    companion object {
        fun newInstance() = EditNameDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutEditNameBinding.inflate(inflater, container, false)
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are not doubled
        // when the view is recreated.
        viewModel.isLoading().observe(viewLifecycleOwner) { binding.loadingInclude.root.isVisible = it == true }
        // LiveData also delivers a value it already holds when observing starts, so a nickname set
        // earlier is sent as the result right away.
        viewModel.nickName.observe(viewLifecycleOwner) {
            parentFragmentManager.setFragmentResult("on_edit_success", bundleOf("nickname" to it))
        }
        viewModel.modifyDataError.observe(viewLifecycleOwner) { requireContext().showNetworkErrorDialog() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editNameEditText.setText(viewModel.memberProfileCache.data.nickName)
        binding.cancelTextView.setOnClickListener { dismiss() }
        binding.confirmTextView.setOnClickListener {
            val nickname = binding.editNameEditText.text.toString().trim()
            // Input that is empty or only whitespace is ignored with no feedback. Otherwise the
            // trimmed text is sent, so "  abc " becomes "abc".
            if (nickname.isNotEmpty()) viewModel.changeNickName(nickname)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept while the fragment lives
        // on.
        _binding = null
    }
}
