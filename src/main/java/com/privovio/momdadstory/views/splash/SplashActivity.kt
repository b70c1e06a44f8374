/*
 * Runs the launch screen. onCreate asks SplashViewModel for the remote app config, and the
 * observer set up in initObserver turns the app status into either a blocking dialog or a call to
 * autoLogin. autoLogin either hands control to LoginModule, with this activity acting as its UI
 * responder, service manager, Facebook provider and success handler, or goes straight to start.
 * start opens onboarding or main and finishes the splash. initObserver runs before
 * getRemoteConfig, so the observer is attached before the launched coroutine can post a config.
 */
package com.privovio.momdadstory.views.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.privovio.loginlibrary.module.LoginModule
import com.privovio.loginlibrary.module.callback.FbCallbackActivity
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.callback.IDoWithLogin
import com.privovio.loginlibrary.module.provider.rule.FaceBookLoginProvider
import com.privovio.loginlibrary.module.service.base.GetServiceContract
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivitySplashBinding
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.models.sharedpreference.LocalSharedPreferenceManager
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.remoteconfig_library.model.config.AppStatus
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : FbCallbackActivity(), ServiceManager, IDoWithLogin, IDealLoginSuccess {

    /**
     * Rebuilds the activity from a parcel by reading the single int that writeToParcel stores. 0
     * yields null and any other value yields a fresh SplashActivity with no state carried over, so
     * a round trip through writeToParcel always gives a new, empty instance.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SplashActivity> =
            object : Parcelable.Creator<SplashActivity> {
                override fun createFromParcel(parcel: Parcel): SplashActivity? {
                    /* create a new instance of the Parcelable class itself */
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> SplashActivity()
                    }
                }
                override fun newArray(size: Int): Array<SplashActivity?> {
                    /* create a new typed empty array of the Parcelable class */
                    return arrayOfNulls(size)
                }
            }
    }

    private lateinit var binding: ActivitySplashBinding

    /**
     * Created on first access with no locking. This only holds up while every access happens on
     * the main thread, as it does from onCreate, the lifecycle-bound observer and the login
     * callbacks.
     */
    private val viewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<SplashViewModel>() }

    /**
     * Requests registered by the login library through addService, which cancelServices walks.
     * Nothing in this class removes entries, so the list only grows while the activity lives.
     */
    private val serviceCollection: MutableList<GetServiceContract<*, *>> = mutableListOf()

    override fun getServiceCollection() = serviceCollection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initObserver()
        initView()

        viewModel.getRemoteConfig()
    }

    private fun initObserver() {
        viewModel.appConfig.observe(this, Observer {
            // Each status leads to one outcome. SuggestUpdate lets the user update or carry on to
            // autoLogin, NeedUpdate offers only the store button, CanUse logs in at once, and
            // maintenance or review close the activity on confirm. Every dialog is non-cancelable,
            // so its buttons are the only way out.
            when (it.appStatus) {
                is AppStatus.SuggestUpdate -> {
                    AlertDialog.Builder(this@SplashActivity)
                        .setCancelable(false)
                        .setTitle(getString(R.string.text_remote_config_update_title))
                        .setMessage(it.appStatus.announcement)
                        .setPositiveButton(getString(R.string.update_immediately)) { _, _ ->
                            intentToGooglePlayStorePage()
                        }
                        .setNegativeButton(getString(R.string.later)) { _, _ ->
                            autoLogin()
                        }
                        .create()
                        .show()
                }
                is AppStatus.NeedUpdate -> {
                    AlertDialog.Builder(this@SplashActivity)
                        .setCancelable(false)
                        .setTitle(getString(R.string.text_remote_config_update_title))
                        .setMessage(it.appStatus.announcement)
                        .setPositiveButton(getString(R.string.update_immediately)) { _, _ ->
                            intentToGooglePlayStorePage()
                        }
                        .create()
                        .show()
                }
                is AppStatus.CanUse -> {
                    autoLogin()
                }
                is AppStatus.IsInMaintain -> {
                    AlertDialog.Builder(this@SplashActivity)
                        .setCancelable(false)
                        .setTitle(getString(R.string.text_remote_config_under_maintain_title))
                        .setMessage(it.appStatus.announcement)
                        .setPositiveButton(getString(R.string.text_remote_config_under_maintain_confirm_button)) { _, _ ->
                            finish()
                        }
                        .create()
                        .show()
                }
                is AppStatus.IsUnderReview -> {
                    // Unlike the other statuses, this message comes from a fixed string resource
                    // instead of the remote announcement.
                    AlertDialog.Builder(this@SplashActivity)
                        .setCancelable(false)
                        .setTitle(getString(R.string.text_remote_config_under_review_title))
                        .setMessage(getString(R.string.text_remote_config_under_review_message))
                        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                            finish()
                        }
                        .create()
                        .show()
                }
            }
        })
    }

    private fun initView() {

    }

    //region On Boarding
    fun autoLogin() {
        // Only a stored login, as judged by isLogin on the login library's preferences, goes
        // through LoginModule; otherwise routing happens at once.
        if(isLogin(viewModel.loginLibrarySP)) {

            val loginModule = LoginModule(
                context = this,
                uiResponser = this,
                serviceManager = this,
                fbLoginProvider = this
            )
            loginModule.iDealLoginSuccess = this

            // dealLoginSuccess calls start() after a login, and the error callback after a failed
            // request, so routing is reached along either path.
            loginModule.autoLogin(errorCallback = { start() })

        } else {

            start()
        }
    }

    private fun start() {
        // First-run users see onboarding. Everyone else goes to MainActivity with CLEAR_TOP, so
        // any activities above an existing MainActivity in the task are cleared instead of a
        // second copy being stacked.
        if (LocalSharedPreferenceManager.isFirstTimeToOnBoardingPage()) {
            startActivity(OnBoardingActivity.createIntent(this))
        } else {
            startActivity(MainActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        // Finishing takes the splash off the back stack, so pressing Back from the next screen
        // never returns here.
        finish()
    }

    /**
     * Runs after a successful auto-login. It reloads the member profile cache from local storage
     * and starts background polling before routing, so both have begun by the time the next screen
     * opens.
     */
    override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
        viewModel.updateMemberProfileCacheFromLocal()
        viewModel.startIsLatestPolling()
        start()
    }

    //endregion

    fun intentToGooglePlayStorePage() {
        val appPackageName = packageName
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appPackageName")
        )
        // NO_HISTORY keeps the store screen out of the history once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

        // resolveActivity returns null when no installed app handles the market scheme. Without
        // this check, startActivity would throw ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            // No store app available, fall back to the web page
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
            )
            // If neither intent resolves, nothing is launched and the user stays on the splash.
            if (webIntent.resolveActivity(packageManager) != null) {
                startActivity(webIntent)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This 1 is the marker that createFromParcel checks to return an instance instead of null.
        parcel.writeInt(1)
    }

    override fun addService(service: GetServiceContract<*, *>) {
        serviceCollection.add(service)
    }

    /**
     * Cancels each registered service but leaves it in the list, so a second call cancels the same
     * services again.
     */
    override fun cancelServices() {
        for (service in serviceCollection) {
            service.cancelService()
        }
    }

    /**
     * These login-library UI callbacks do nothing here: no loading indicator, forwarded intent or
     * error dialog is shown during auto-login.
     */
    override fun startLoading() {

    }

    override fun closeLoading() {

    }

    override fun startActivityIntent(intent: Intent) {

    }

    override fun showCustomDialog(code: EventCode, apiAction: ApiAction) {

    }
}
