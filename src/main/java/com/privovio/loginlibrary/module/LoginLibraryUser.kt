package com.privovio.loginlibrary.module

import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The device id a logged-out device goes back to.
 */
const val DEFAULT_DEVICE_UUID = "00000000-0000-0000-0000-000000000000"

/**
 * KoinComponent lets this object fetch the preference manager without being injected.
 */
object LoginLibraryUser : KoinComponent {
    /**
     * Forgets the stored login, so the member is logged out.
     */
    fun clearUserData() {
        get<LoginLibrarySharedPreferenceManager>().clear()
    }
}
