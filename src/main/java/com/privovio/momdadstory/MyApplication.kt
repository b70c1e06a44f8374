/*
 * Boots the application process: it stores itself in a static handle, starts Firebase and Flurry,
 * starts Koin with the app's own modules plus the login-library and profile modules, sets up the
 * log data recorder, and finally writes the app id, client id and platform into the backend
 * setting object taken from Koin. The order matters because that last step resolves a Koin
 * definition, so it can only run after startKoin has loaded the modules that include the backend
 * base module.
 */
package com.privovio.momdadstory

import android.app.Application
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.billing.di.billingServiceModule
import com.privovio.backend2.cellphone.di.cellphoneServiceModule
import com.privovio.backend2.common.di.commonServiceModule
import com.privovio.backend2.identityprovider.di.identityProviderServiceModule
import com.privovio.backend2.notification.di.notificationServiceModule
import com.privovio.backend2.profile.di.profileServiceModule
import com.privovio.data_logdatarecorder.recorder.LogDataRecorder
import com.privovio.domain_logdatarecorder.data.information.Platform
import com.privovio.loginlibrary.di.loginServiceModule
import com.privovio.loginlibrary.di.loginSharedPreferencesModule
import com.privovio.loginlibrary.di.memberProfileCacheModule
import com.privovio.loginlibrary.di.visitBindRepositoryModule
import com.privovio.loginlibrary.di.visitBindViewModelModule
import com.privovio.momdadstory.di.appModule
import com.privovio.momdadstory.di.configModule
import com.privovio.momdadstory.di.networkModule
import com.privovio.momdadstory.di.serviceModule
import com.privovio.momdadstory.di.viewModule
import com.flurry.android.FlurryAgent
import com.google.firebase.FirebaseApp
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

open class MyApplication : Application() {

    companion object {
        /**
         * Global handle to the Application; reading it before onCreate has run throws
         * UninitializedPropertyAccessException, and only this class can assign it.
         */
        lateinit var instance: Application
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Firebase is started before Koin so that definitions calling Firebase getters, such as
        // the remote-config one, find a default app when they are resolved.
        FirebaseApp.initializeApp(this)
        FlurryAgent.Builder()
            .withLogEnabled(true)
            .build(this, getString(R.string.flurry_api_key))

        /*initiate koin for dependency injection*/
        startKoin {
            androidContext(this@MyApplication)
            // Adding the two arrays to the list yields one List of all modules, which are loaded
            // in a single call.
            loadKoinModules(
                listOf(
                    networkModule,
                    serviceModule,
                    viewModule,
                    configModule,
                    appModule,
                ) + getLoginLibraryModules() + getProfileModules()
            )
        }

        //資料記錄器
        LogDataRecorder.initialization(this) {
            isEnable = false
            // The recorder gets the same integer app id resource that is later written into the
            // backend setting.
            appId = resources.getInteger(R.integer.appId)
            platform = Platform.Android
        }

        //appId設定
        getKoin().get<Setting>(BACKEND2_SETTING).also { setting ->
            setting.appId = resources.getInteger(R.integer.appId)
            setting.clientId = getString(R.string.app_client_id)
            // Written fully qualified because the imported Platform belongs to the log recorder,
            // while this one is the backend setting's own platform type.
            setting.platform = com.privovio.backend2.base.model.setting.Platform.Android
        }
    }

    /**
     * 取得 Login-library module
     */
    private fun getLoginLibraryModules() = arrayOf(
        memberProfileCacheModule,
        visitBindRepositoryModule,
        visitBindViewModelModule,
        backendBaseModule,
        identityProviderServiceModule,
        cellphoneServiceModule,
        commonServiceModule,
        notificationServiceModule,
        billingServiceModule,
        loginServiceModule,
        loginSharedPreferencesModule
    )

    /**
     * 取得 Profile module
     */
    private fun getProfileModules() = arrayOf(
        profileServiceModule
    )

}
