/*
 * Runs the Facebook SDK login from an activity: fbLogin registers a result callback on the SDK's
 * shared LoginManager and starts the login. The SDK's answer comes back through onActivityResult
 * into the same CallbackManager, which calls that callback. Failures are reported as
 * FACEBOOK_LOGIN and FACEBOOK_SDK_LOGIN with isSuccess false.
 */
package com.privovio.loginlibrary.module.callback

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.privovio.loginlibrary.module.provider.rule.FaceBookLoginProvider
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType

/**
 * An activity that logs in with Facebook's login SDK and hands its results on.
 */
abstract class FbCallbackActivity : AppCompatActivity(), FaceBookLoginProvider {

    /**
     * Created once per activity instance on first use, so registration and onActivityResult share
     * it.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    override fun fbLogin(
        onSuccess: () -> Unit,
        onFail: (loginType: LoginType, isSuccess: Boolean, eventCode: EventCode, apiAction: ApiAction) -> Unit
    ) {
        val fail = { code: EventCode -> onFail(LoginType.FACEBOOK_LOGIN, false, code, ApiAction.FACEBOOK_SDK_LOGIN) }
        try {
            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                // The LoginResult is dropped; LoginDataProvider.fbLoginRequest reads the SDK's
                // current access token instead.
                override fun onSuccess(result: LoginResult) = onSuccess()
                override fun onCancel() = fail(EventCode.LOGIN_CANCEL)
                override fun onError(error: FacebookException) = fail(EventCode.DEFAULT_ERROR)
            })
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("email"))
        } catch (e: RuntimeException) {
            // The SDK refuses to start when it can't reach its server or isn't set up.
            fail(EventCode.DEFAULT_ERROR)
        }
    }

    @Deprecated("Facebook's SDK still answers through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the registered callback would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
