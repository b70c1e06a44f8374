package com.privovio.loginlibrary.di

import android.content.Context
import com.privovio.loginlibrary.module.manager.MemberProfileManager
import com.privovio.loginlibrary.module.provider.data.MemberProfileDataProvider
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED = named("login_member_profile_shared_pref")

val loginSharedPreferencesModule = module {
    single { LoginLibrarySharedPreferenceManager.getInstance(androidContext()) }
    single(LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED) {
        androidContext().getSharedPreferences("login_library_member_profile", Context.MODE_PRIVATE)
    }
}

val memberProfileCacheModule = module {
    single {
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
