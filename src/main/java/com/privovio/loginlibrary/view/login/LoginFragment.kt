/*
 * Builds the login page from the style of the host LoginLibraryMainActivity, fills it in from the
 * host's backport support, and hands the typed cellphone and password to the host's LoginModule. A
 * remember-password switch flips the stored flag in the Koin-provided
 * LoginLibrarySharedPreferenceManager and redraws its background from that flag. Each edit text
 * shows one start drawable while it is empty and another once it has text. The loading calls
 * disable the login button and then enable it again.
 */
package com.privovio.loginlibrary.view.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.privovio.loginlibrary.R
import com.privovio.loginlibrary.extension.getColorCompat
import com.privovio.loginlibrary.extension.getRequestButtonBackground
import com.privovio.loginlibrary.extension.getRequestButtonTextColor
import com.privovio.loginlibrary.module.style.LoginStyleSetting
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.BaseFragment
import org.koin.android.ext.android.getKoin

/**
 * The login page: a cellphone and its password, logged in through the host's LoginModule and
 * styled as the host's LoginStyleSetting says.
 */
class LoginFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.login_library_fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a LoginLibraryMainActivity host, the page stays unstyled and gets no listeners.
        val host = getParentActivity() ?: return
        val style = host.loginStyle
        view.setBackgroundResource(style.backgroundImgResId)
        view.findViewById<ImageView>(R.id.login_customTop_imageView).setImageResource(style.topAppLogoImgResId)
        view.findViewById<View>(R.id.login_close_button).apply {
            visibility = if (style.isPageCanClose) View.VISIBLE else View.GONE
            // The close button finishes the whole host activity, not just this page.
            setOnClickListener { host.finish() }
        }

        val account = view.findViewById<EditText>(R.id.login_account_editText)
        val password = view.findViewById<EditText>(R.id.login_password_editText)
        setEditTextStyle(account, style, style.editTextLoginAccountStartActiveDrawable, style.editTextLoginAccountStartNoInputDrawable)
        setEditTextStyle(password, style, style.editTextLoginPasswordStartActiveDrawable, style.editTextLoginPasswordStartNoInputDrawable)
        // Filling the fields only on a fresh start keeps what the member typed when the view is
        // restored after a recreation.
        if (savedInstanceState == null) {
            account.setText(host.backportSupport?.account)
            password.setText(host.backportSupport?.password)
        }

        // The switch decides whether LoginModule keeps the password for the next time.
        val preferences = getKoin().get<LoginLibrarySharedPreferenceManager>()
        val remember = view.findViewById<ImageView>(R.id.login_remember_password_imageView)
        // Reads the flag each time it runs, so the switch shows the stored value; for example, the
        // default of true shows the on background.
        val showRemember = {
            remember.setBackgroundResource(
                if (preferences.isNeedRememberPassword) style.loginRememberPasswordSwitchOnBackground
                else style.loginRememberPasswordSwitchOffBackground
            )
        }
        showRemember()
        remember.setOnClickListener {
            // Flips the stored flag, then redraws the switch from it.
            preferences.isNeedRememberPassword = !preferences.isNeedRememberPassword
            showRemember()
        }
        view.findViewById<TextView>(R.id.login_remember_password_textView)
            .setTextColor(requireContext().getColorCompat(style.rememberTextColor))

        view.findViewById<Button>(R.id.login_request_button).apply {
            background = requireContext().getRequestButtonBackground(style.loginRequestButtonStyleSetting)
            setTextColor(requireContext().getRequestButtonTextColor(style.loginRequestButtonStyleSetting))
            setOnClickListener {
                // The fields are read at click time, and empty fields go through as empty strings.
                host.loginModule?.cellphoneLogin(account.text.toString(), password.text.toString())
            }
        }
    }

    /**
     * The start drawable is the active one once something is typed.
     */
    private fun setEditTextStyle(editText: EditText, style: LoginStyleSetting, activeDrawable: Int, noInputDrawable: Int) {
        editText.setTextColor(requireContext().getColorCompat(style.editTextTextColor))
        editText.setHintTextColor(requireContext().getColorCompat(style.editTextHintColorLogin))
        editText.setBackgroundColor(requireContext().getColorCompat(style.editTextBackgroundColor))
        // Starts on the empty drawable. Because the watcher is added before the fields are filled,
        // text filled in afterwards switches it to the active one.
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(noInputDrawable, 0, 0, 0)
        editText.doAfterTextChanged {
            // For example, typing one digit switches to activeDrawable, and deleting that digit
            // returns to noInputDrawable.
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (it.isNullOrEmpty()) noInputDrawable else activeDrawable, 0, 0, 0
            )
        }
    }

    /**
     * The login button is unable while a login runs.
     */
    override fun startLoading() {
        // view is null before onCreateView and after onDestroyView, and then nothing happens.
        view?.findViewById<Button>(R.id.login_request_button)?.isEnabled = false
    }

    override fun closeLoading() {
        view?.findViewById<Button>(R.id.login_request_button)?.isEnabled = true
    }

    companion object {
        /**
         * The tag the host uses to find this page again after a recreation.
         */
        const val TAG = "LoginPage"
    }
}
