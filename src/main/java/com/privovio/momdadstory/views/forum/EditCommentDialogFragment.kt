/*
 * Shows a full-screen dialog for editing the text of an existing forum comment and sends the
 * change through EditCommentViewModel. The comment comes in as a parcelable argument set by
 * newInstance. It is read in onCreate and put into the edit field once the view exists. Confirm
 * passes the comment id and the new text to the view model. The view model's loading,
 * edited-comment and error LiveData are observed for the view's lifetime: they toggle a loading
 * overlay, report success to the host's Callback, or show a network error dialog.
 */
package com.privovio.momdadstory.views.forum

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.privovio.momdadstory.databinding.LayoutEditCommentBinding
import com.privovio.momdadstory.extensions.hideKeyboard
import com.privovio.momdadstory.extensions.showKeyboard
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.models.ResponseError
import com.privovio.momdadstory.models.forum.Comment
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditCommentDialogFragment : DialogFragment() {

    /**
     * Implemented by the host context. The dialog does not dismiss itself after a successful edit,
     * so the receiver gets the dialog instance and can close it.
     */
    interface Callback {
        fun onEditCommentSuccess(dialog: EditCommentDialogFragment, comment: Comment)
    }

    private var _binding: LayoutEditCommentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is null outside that
     * window and reading it there throws.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModel<EditCommentViewModel>()

    private lateinit var comment: Comment

    private var callback: Callback? = null

    companion object {
        private const val ARG_COMMENT = "comment"

        fun newInstance(comment: Comment): EditCommentDialogFragment {
            return EditCommentDialogFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_COMMENT, comment) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires the argument that newInstance puts in. A fragment created without it fails here
        // with a null-pointer exception.
        comment = requireArguments().getParcelable(ARG_COMMENT)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutEditCommentBinding.inflate(inflater, container, false)
        initObserver()
        return binding.root
    }

    private fun initObserver() {
        // Any value other than true, including a null that was never set, hides the loading
        // overlay.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.loadingInclude.root.isVisible = it == true
        }

        viewModel.editedComment.observe(viewLifecycleOwner) {
            hideKeyboard()
            callback?.onEditCommentSuccess(this, it)
        }

        // The ResponseError value is ignored, so every failure shows the same network error
        // dialog.
        viewModel.error.observe(viewLifecycleOwner) {
            requireContext().showNetworkErrorDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.commentEditText.setText(comment.content)
        binding.cancelTextView.setOnClickListener {
            dismiss()
        }
        binding.confirmTextView.setOnClickListener {
            val newComment = binding.commentEditText.text.toString()
            // Blank text, including whitespace only, is rejected here with a short toast and never
            // reaches the view model.
            if (newComment.isBlank())
                Toast.makeText(requireContext(), "內容不可為空喔。", Toast.LENGTH_SHORT).show()
            else
                viewModel.editComment(comment.id, newComment)
        }

        binding.commentEditText.requestFocus()
        showKeyboard()
    }

    override fun onStart() {
        super.onStart()
        // The transparent background and full-screen window size let the inflated layout provide
        // its own backdrop and placement.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.let {
            // Stays null when the host does not implement Callback. In that case a successful edit
            // only hides the keyboard.
            if (it is Callback) callback = it
        }
    }
}
