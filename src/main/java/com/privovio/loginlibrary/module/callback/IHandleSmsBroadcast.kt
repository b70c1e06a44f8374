package com.privovio.loginlibrary.module.callback

import android.content.Context
import android.content.Intent

/**
 * A host that receives the SMS User Consent broadcasts of
 * [com.privovio.loginlibrary.module.sms.SmsVerifyUtil].
 */
interface IHandleSmsBroadcast {

    /**
     * The context the broadcast receiver is registered on; an activity has it already.
     */
    fun getApplicationContext(): Context

    /**
     * An SMS has arrived: [consentIntent] asks the member to let the app read it, and its result
     * carries the message.
     */
    fun onSmsConsentIntent(consentIntent: Intent)
}
