package com.privovio.loginlibrary.view.base

import com.privovio.loginlibrary.module.LoginModule
import com.privovio.loginlibrary.module.callback.FbCallbackActivity

/**
 * The login screen, hosting the login library's pages.
 */
class LoginLibraryMainActivity : FbCallbackActivity() {
    internal var loginModule: LoginModule? = null
}
