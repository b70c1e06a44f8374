/*
 * Hosts the login page in android.R.id.content and wires it to a LoginModule, with the activity
 * itself acting as the fbLoginProvider. What the screen needs comes from Intent extras put in by
 * IntentBuilder: the backport support, the app's IDealLoginSuccess and the optional style
 * settings, which are read lazily, with defaults where they can be missing. The app's success
 * handler is wrapped so that the activity finishes once the handler has run. SMS consent intents
 * start through an activity-result launcher, and the returned message goes to the SmsViewModel.
 * Pages install their own back handling through dealBackPressed, which keeps at most one such
 * callback registered.
 */
package com.privovio.loginlibrary.view.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.privovio.loginlibrary.module.LoginModule
import com.privovio.loginlibrary.module.callback.FbCallbackActivity
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.callback.IGetUseParam
import com.privovio.loginlibrary.module.callback.IHandleDealBackPressed
import com.privovio.loginlibrary.module.callback.IHandleSmsBroadcast
import com.privovio.loginlibrary.module.style.ForgotPasswordStyleSetting
import com.privovio.loginlibrary.module.style.LoginStyleSetting
import com.privovio.loginlibrary.module.style.RegisterStyleSetting
import com.privovio.loginlibrary.module.style.VerifyCodeStyleSetting
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginAction
import com.privovio.loginlibrary.view.login.LoginFragment
import com.privovio.loginlibrary.view.visitbind.base.SmsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable

/**
 * The login screen, hosting the login library's pages. It opens on the login page, styled as the
 * Intent of [IntentBuilder] says, and after a login runs the app's [IDealLoginSuccess] and closes.
 */
class LoginLibraryMainActivity : FbCallbackActivity(), IGetUseParam, IHandleDealBackPressed, IHandleSmsBroadcast {

    /**
     * Null until onCreate. It is rebuilt on each onCreate, including after a recreation, and the
     * login page reaches it through its host.
     */
    internal var loginModule: LoginModule? = null

    internal val loginStyle: LoginStyleSetting by lazy {
        // Falls back to a default-built style when the extra is missing or of another type.
        intent.getSerializableExtra(LOGIN_STYLE_KEY) as? LoginStyleSetting ?: LoginStyleSetting.Builder().build()
    }

    internal val backportSupport: IntentBuilder.BackportSupport? by lazy {
        // Null when the Intent carries no BackportSupport, and the login page's fields then start
        // empty.
        intent.getSerializableExtra(BACKPORT_SUPPORT_KEY) as? IntentBuilder.BackportSupport
    }

    private val smsViewModel: SmsViewModel by viewModel()

    /**
     * Registered in a property initializer, before the activity is started, as
     * registerForActivityResult requires.
     */
    private val smsConsent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only a RESULT_OK result is read. A refused consent or a missing message leaves the
            // view model untouched.
            result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { smsViewModel.onSmsMessage(it) }
        }
    }

    override var dealBackPressed: OnBackPressedCallback? = null
        set(value) {
            // Removing the previous callback first keeps only one page's back handling active.
            // Setting null just removes it.
            field?.remove()
            field = value
            value?.let { onBackPressedDispatcher.addCallback(it) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager already holds the page, so it is found by tag
        // instead of adding a second one.
        val page = supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as? LoginFragment
            ?: LoginFragment().also {
                supportFragmentManager.beginTransaction().add(android.R.id.content, it, LoginFragment.TAG).commit()
            }
        // The page serves as both the UI responder and the service manager of the module.
        loginModule = LoginModule(context = this, uiResponser = page, serviceManager = page, fbLoginProvider = this)
        // Delegation keeps every other member of the app's handler, and only dealLoginSuccess is
        // replaced so the screen closes after the app's handling. With no extra, the module gets
        // no handler.
        loginModule?.iDealLoginSuccess = intent.getParcelableExtra<IDealLoginSuccess>(DEAL_LOGIN_SUCCESS_KEY)?.let { deal ->
            object : IDealLoginSuccess by deal {
                override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
                    deal.dealLoginSuccess(context, loginResultInfo)
                    finish()
                }
            }
        }
    }

    /**
     * Null when the app set no verify-code style.
     */
    override fun getVerifyCodeStyle(): VerifyCodeStyleSetting? =
        intent.getSerializableExtra(VERIFY_CODE_STYLE_KEY) as? VerifyCodeStyleSetting

    override fun onSmsConsentIntent(consentIntent: Intent) = smsConsent.launch(consentIntent)

    /**
     * The Intent that opens the login screen for the app.
     * @param iDealLoginSuccess what the app does after a login
     */
    class IntentBuilder(context: Context, backportSupport: BackportSupport, iDealLoginSuccess: IDealLoginSuccess) {

        // The two required extras go in at construction, and the setters only add optional ones.
        private val intent = Intent(context, LoginLibraryMainActivity::class.java)
            .putExtra(BACKPORT_SUPPORT_KEY, backportSupport)
            .putExtra(DEAL_LOGIN_SUCCESS_KEY, iDealLoginSuccess)

        fun setLoginStyleSetting(style: LoginStyleSetting) = apply { intent.putExtra(LOGIN_STYLE_KEY, style) }

        fun setRegisterStyleSetting(style: RegisterStyleSetting) = apply { intent.putExtra(REGISTER_STYLE_KEY, style) }

        fun setVerifyCodeStyleSetting(style: VerifyCodeStyleSetting) = apply { intent.putExtra(VERIFY_CODE_STYLE_KEY, style) }

        fun setForgotPasswordStyleSetting(style: ForgotPasswordStyleSetting) =
            apply { intent.putExtra(FORGOT_PASSWORD_STYLE_KEY, style) }

        /**
         * The page the screen opens on; the login page is the only one.
         */
        fun setLoginAction(action: LoginAction) = apply { intent.putExtra(LOGIN_ACTION_KEY, action) }

        // Returns the same Intent object each time, so setter calls made later also change Intents
        // already built.
        fun build(): Intent = intent

        /**
         * What the app brings from its own settings and its earlier login. The login page opens
         * with [account] and [password]; the app id, domain and notification token are already in
         * backend2's Setting and the login preferences, and the memberGuid is not used here.
         */
        class BackportSupport(
            appId: Int,
            domain: String,
            memberGuid: String?,
            val account: String,
            val password: String,
            notificationToken: String
        ) : Serializable
    }

    companion object {
        /**
         * Extra keys shared by IntentBuilder, which writes them, and the activity, which reads
         * them.
         */
        private const val BACKPORT_SUPPORT_KEY = "backport_support"
        private const val DEAL_LOGIN_SUCCESS_KEY = "deal_login_success"
        private const val LOGIN_STYLE_KEY = "login_style"
        private const val REGISTER_STYLE_KEY = "register_style"
        private const val VERIFY_CODE_STYLE_KEY = "verify_code_style"
        private const val FORGOT_PASSWORD_STYLE_KEY = "forgot_password_style"
        private const val LOGIN_ACTION_KEY = "login_action"
    }
}
