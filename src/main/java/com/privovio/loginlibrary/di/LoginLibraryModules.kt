/*
 * Declares the Koin modules of the login library: shared preferences, the member-profile cache
 * built on them, the visitor-binding repository and its view models. Modules resolve from each
 * other, so the cache module needs the preferences module loaded, and the repository needs a
 * cellphone web binding from another module.
 */
package com.privovio.loginlibrary.di

import android.content.Context
import com.privovio.loginlibrary.module.manager.MemberProfileManager
import com.privovio.loginlibrary.module.variable.VerifyData
import com.privovio.loginlibrary.module.provider.data.MemberProfileDataProvider
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.loginlibrary.view.visitbind.base.SmsViewModel
import com.privovio.loginlibrary.view.visitbind.base.VisitBindRepository
import com.privovio.loginlibrary.view.visitbind.verify.VerifyViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier that keeps this SharedPreferences binding apart from any other; get() must pass it to
 * reach this one.
 */
val LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED = named("login_member_profile_shared_pref")

val loginSharedPreferencesModule = module {
    single { LoginLibrarySharedPreferenceManager.getInstance(androidContext()) }
    single(LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED) {
        androidContext().getSharedPreferences("login_library_member_profile", Context.MODE_PRIVATE)
    }
}

val memberProfileCacheModule = module {
    single {
        // The manager and its data provider are built inline rather than resolved from Koin.
        MemberProfileCache(
            sharePref = get(LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED),
            manager = MemberProfileManager(provider = MemberProfileDataProvider())
        )
    }
}

/**
 * Nothing in the app resolves a login service from Koin.
 */
val loginServiceModule = module { }

/**
 * The visitor binding's verify codes, through backend2's cellphoneServiceModule.
 */
val visitBindRepositoryModule = module {
    single { VisitBindRepository(cellphoneWeb = get()) }
}

val visitBindViewModelModule = module {
    // VerifyData is not in Koin; it must be passed as an injection parameter when this view model
    // is requested.
    viewModel { (data: VerifyData) -> VerifyViewModel(data, get()) }
    viewModel { SmsViewModel() }
}
