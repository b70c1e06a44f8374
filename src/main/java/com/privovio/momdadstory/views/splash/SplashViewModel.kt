/*
 * Supplies the splash screen's data. getRemoteConfig fetches the app config and, when the update
 * fails, falls back to remoteConfig.getAppConfig(), then posts the result through appConfig. In
 * both branches the announcement text is rewritten so that literal backslash-n sequences become
 * real line breaks. The login-library preferences and member profile cache are public so
 * SplashActivity can check the login state and refresh the profile after a login.
 */
package com.privovio.momdadstory.views.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.loginlibrary.module.IsLatestPolling
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.models.SingleLiveEvent
import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.RemoteConfigSettingImpl
import com.privovio.remoteconfig_library.model.config.AppConfig
import com.privovio.remoteconfig_library.model.config.AppStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashViewModel(
    private val remoteConfig: IRemoteConfig,
    val loginLibrarySP: LoginLibrarySharedPreferenceManager,
    val memberProfileCache: MemberProfileCache,
    private val isLatestPolling: IsLatestPolling): ViewModel()
{
    /**
     * A fetch gives up after 4 seconds, and 900 seconds is a 15-minute minimum between fetches.
     */
    private val remoteConfigSetting = RemoteConfigSettingImpl(fetchTimeoutInSeconds = 4, minimumFetchIntervalInSeconds = 900L)

    private val _appConfig = SingleLiveEvent<AppConfig>()
    val appConfig: LiveData<AppConfig> = _appConfig

    fun getRemoteConfig() {
        viewModelScope.launch {
            val result = remoteConfig.updateAppConfig(remoteConfigSetting)
            if(result.isSuccess) {
                val config = result.getOrThrow().appConfig
                val newStatus = AppStatus.create(
                    config.appStatus.code,
                    config.appStatus.announcement.replace("\\n", "\n")
                )
                // copy keeps every other field of the config and swaps in only the rebuilt status.
                _appConfig.value = config.copy(appStatus = newStatus)

            } else {
                val config = remoteConfig.getAppConfig()
                val newStatus = AppStatus.create(
                    config.appStatus.code,
                    config.appStatus.announcement.replace("\\n", "\n")
                )
                _appConfig.value = config.copy(appStatus = newStatus)
            }
        }
    }

    fun updateMemberProfileCacheFromLocal() {
        memberProfileCache.update(MemberProfileCache.Update.FromLocal)
    }

    fun startIsLatestPolling() {
        // GlobalScope is not tied to viewModelScope, so polling keeps running after this ViewModel
        // is cleared and the splash finishes.
        GlobalScope.launch(Dispatchers.IO) {
            isLatestPolling.start()
        }
    }
}
