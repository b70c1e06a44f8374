/*
 * Ends the verify-and-bind flow by finishing the host activity with a success result. Phone,
 * password and toolbar title travel in a Bundle under private keys: newInstance writes them into
 * the arguments, onSaveInstanceState writes them again, and onCreate reads both bundles back into
 * fields. Once the view exists, the fragment sets up a toolbar with no back arrow and applies
 * optional colours from a host that implements IGetUseParam. The start button logs a click, sets
 * the activity result to an intent carrying the phone number, and finishes the activity.
 */
package com.privovio.loginlibrary.view.visitbind.verify

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.loginlibrary.R
import com.privovio.loginlibrary.VisitBindingHelper
import com.privovio.loginlibrary.extension.getCanActiveButtonTextColor
import com.privovio.loginlibrary.extension.getColorCompat
import com.privovio.loginlibrary.extension.getRequestButtonBackground
import com.privovio.loginlibrary.extension.setBackPressedFlag
import com.privovio.loginlibrary.extension.setToolbar
import com.privovio.loginlibrary.module.callback.IGetUseParam
import com.privovio.loginlibrary.module.log.LoggerAdapter
import com.privovio.loginlibrary.module.variable.event.english.Click
import com.privovio.loginlibrary.view.base.BaseFragment
import kotlin.jvm.JvmStatic

/**
 * Success verify and go use mode page.
 */
class SuccessUseFragment : BaseFragment() {

    /**
     * To save cellPhone for any reason to get.
     */
    private var cellphone: String? = null

    /**
     * To save password for any reason to get.
     */
    private var password: String? = null

    /**
     * Show on Toolbar.
     */
    private var pageTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state is read first and the arguments second, so when both bundles carry a
        // key, the argument value is the one that stays in the field.
        initBundle(savedInstanceState)
        initBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.visit_bind_fragment_success_use, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the current fields under the same keys that initBundle reads, so the values
        // survive the fragment being recreated.
        setArgument(outState, cellphone, password, pageTitle)
    }

    /**
     * Get Bundle inner data from saved instance or arguments.
     */
    private fun initBundle(bundle: Bundle?) {
        bundle?.run {
            cellphone = getString(ARGUMENT_CELLPHONE_KEY, null)
            password = getString(ARGUMENT_PASSWORD_KEY, null)
            pageTitle = getString(ARGUMENT_PAGE_TITLE, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.run {
            // When no title was passed, the toolbar falls back to the registry title string
            // resource.
            setToolbar(
                title = pageTitle ?: getString(R.string.visit_bind_registry_title_text),
                toolbar = requireView().findViewById(R.id.normal_toolbar),
                toolbarTextView = requireView().findViewById(R.id.toolbar_title_textView),
                canBack = false
            )
        }

        activity?.setBackPressedFlag(false)

        // Style lookups use requireView, so this has to run here in onViewCreated, after the
        // layout has been inflated.
        setStyleSetting()

        requireView().findViewById<Button>(R.id.success_start_button).setOnClickListener {
            LoggerAdapter.logEvent(
                Click.successUse()
            )
            // Registers this fragment as the login module's uiResponser, but only if the host is a
            // LoginLibraryMainActivity.
            setModuleUiResponse()

            // A null phone number is sent as an empty string, so the result intent always gets a
            // non-null value.
            activity?.setResult(
                Activity.RESULT_OK,
                VisitBindingHelper.createSuccessDataIntent(cellphone = cellphone ?: "")
            )

            // finish is called after setResult so the caller receives RESULT_OK together with the
            // phone data.
            activity?.let {
                it.finish()
            }
        }
    }

    /**
     * 設定畫面色碼
     */
    private fun setStyleSetting() {
        (activity as? IGetUseParam)?.getVerifyCodeStyle()?.let { style ->
            if (style.isDefault()) {
                // A default style returns from the let lambda only, leaving the colours and image
                // defined in the layout untouched.
                return@let
            }

            requireView().findViewById<ConstraintLayout>(R.id.success_use_page_constraintLayout)
                .setBackgroundColor(
                    getColorCompat(requireContext(), style.backgroundColor)
                )

            requireView().findViewById<ImageView>(R.id.verify_success_imageView).setImageResource(
                style.verifySuccessImage
            )

            requireView().findViewById<TextView>(R.id.verify_success_textView).setTextColor(
                getColorCompat(requireContext(), style.verifySuccessInfoTextColor)
            )

            // The button's background and its text colour both come from the same
            // successAndUseAppButtonStyleSetting.
            requireView().findViewById<Button>(R.id.success_start_button).apply {
                background = getRequestButtonBackground(requireContext(), style.successAndUseAppButtonStyleSetting)
                setTextColor(getCanActiveButtonTextColor(requireContext(), style.successAndUseAppButtonStyleSetting))
            }
        }
    }

    companion object {
        /**
         * Page's tag.
         */
        const val TAG = "SuccessUsePage"

        /**
         * Use to get cellPhone data on Bundle.
         */
        private const val ARGUMENT_CELLPHONE_KEY = "argument_cellphone_key"

        /**
         * Use to get Password data on Bundle.
         */
        private const val ARGUMENT_PASSWORD_KEY = "argument_password_key"

        /**
         * Use to get page title on Bundle.
         */
        private const val ARGUMENT_PAGE_TITLE = "argument_pageTitle"

        /**
         * Create a fragment instance.
         * @param cellphone inner use to save data to get.
         * @param password inner use to save data to get.
         * @param pageTitle Toolbar title.
         */
        @JvmStatic
        fun newInstance(cellphone: String, password: String, pageTitle: String) =
            SuccessUseFragment().apply {
                arguments = Bundle().apply {
                    // All three values go into the arguments, so initBundle can restore them on
                    // first creation.
                    setArgument(this, cellphone, password, pageTitle)
                }
            }

        /**
         * Put the page data into the bundle when it is not null.
         */
        @JvmStatic
        private fun setArgument(bundle: Bundle?, cellphone: String?, password: String?, pageTitle: String?) {
            // A null bundle is skipped; null values are still written under their keys, and
            // reading them gives null back.
            bundle?.apply {
                putString(ARGUMENT_CELLPHONE_KEY, cellphone)
                putString(ARGUMENT_PASSWORD_KEY, password)
                putString(ARGUMENT_PAGE_TITLE, pageTitle)
            }
        }
    }
}
