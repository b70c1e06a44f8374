/*
 * Shows an EventCode's message in an AlertDialog and reports confirm, cancel and dismiss to an
 * OnCustomDialogDismissListener, each with the success flag, the code's errorCode and the
 * ApiAction. The code, flag and action are kept by enum name in the arguments Bundle, so they
 * survive recreation. The listener is only a field set by newInstance, so a fragment the system
 * recreates has none, and the ?. calls then do nothing.
 */
package com.privovio.loginlibrary.view.customdialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.privovio.loginlibrary.module.callback.OnCustomDialogDismissListener
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode

/**
 * The login library's dialog: the message of an event, with a confirm button (and a cancel
 * button when the member is asked to give up), told back to its listener.
 */
class CustomDialogFragment : DialogFragment() {

    private var listener: OnCustomDialogDismissListener? = null

    /**
     * Read from the arguments on each access. valueOf throws if the stored name matches no
     * constant.
     */
    private val code get() = EventCode.valueOf(requireArguments().getString(CODE_KEY)!!)
    private val isSuccess get() = requireArguments().getBoolean(IS_SUCCESS_KEY)
    private val apiAction get() = ApiAction.valueOf(requireArguments().getString(API_ACTION_KEY)!!)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(code.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onConfirmClick(isSuccess, code.errorCode, apiAction) }
            .apply {
                // Only GIVE_UP_REGISTRY_VERIFY gets a cancel button, and every other code shows
                // confirm alone.
                if (code == EventCode.GIVE_UP_REGISTRY_VERIFY) {
                    setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancelClick(isSuccess, code.errorCode, apiAction) }
                }
            }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the one after a button click, so the listener sees
        // onDismiss after onConfirmClick or onCancelClick.
        listener?.onDismiss(isSuccess, code.errorCode, apiAction)
    }

    /**
     * @param allowingStateLoss show it even after the host saved its state
     */
    fun show(manager: FragmentManager, tag: String, allowingStateLoss: Boolean) {
        // commitAllowingStateLoss lets the dialog be added after the host saved its state, where
        // show would throw, but a dialog added this way can be lost when state is restored.
        if (allowingStateLoss) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } else {
            show(manager, tag)
        }
    }

    companion object {
        private const val CODE_KEY = "code"
        private const val IS_SUCCESS_KEY = "is_success"
        private const val API_ACTION_KEY = "api_action"

        fun newInstance(
            code: EventCode,
            isSuccess: Boolean,
            apiAction: ApiAction,
            listener: OnCustomDialogDismissListener
        ) = CustomDialogFragment().apply {
            // Enums are stored by name, and the getters above turn them back through valueOf.
            arguments = Bundle().apply {
                putString(CODE_KEY, code.name)
                putBoolean(IS_SUCCESS_KEY, isSuccess)
                putString(API_ACTION_KEY, apiAction.name)
            }
            this.listener = listener
        }
    }
}
