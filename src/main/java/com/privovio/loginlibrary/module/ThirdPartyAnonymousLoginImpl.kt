package com.privovio.loginlibrary.module

/**
 * Stand-in for a third-party anonymous sign-in service, which this app has none of: it answers
 * that no id token could be had.
 */
class ThirdPartyAnonymousLoginImpl {
    fun login(callback: (isSuccess: Boolean, idToken: String) -> Unit) {
        // Answers at once, before login returns, with failure and an empty token.
        callback(false, "")
    }
}
