package com.privovio.loginlibrary.module.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.privovio.loginlibrary.module.callback.IHandleSmsBroadcast
import java.lang.ref.WeakReference

/**
 * Reads the verify code's SMS through Play services' SMS User Consent.
 */
object SmsVerifyUtil {

    private const val TAG = "SmsVerifyUtil"

    /**
     * At most one receiver is registered at a time; null while nothing waits.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Waits for the next SMS and hands its consent screen to [host]. Each call replaces the
     * receiver of the one before; without Play services the request fails and nothing waits.
     */
    fun registerSmsConsentReceiver(host: IHandleSmsBroadcast) {
        // The same context registers and unregisters the receiver.
        val context = host.getApplicationContext()
        // Held weakly, so a waiting receiver does not keep a closed screen alive.
        val hostReference = WeakReference(host)
        SmsRetriever.getClient(context).startSmsUserConsent(null)
            .addOnSuccessListener {
                // Drops the receiver of an earlier call before the new one is registered.
                unregister(context)
                receiver = object : BroadcastReceiver() {
                    override fun onReceive(receiverContext: Context, intent: Intent) {
                        // A missing status, or an extra that is not a Status, counts as no
                        // success.
                        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
                        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                            intent.getParcelableExtra<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)?.let {
                                hostReference.get()?.onSmsConsentIntent(it)
                            }
                        }
                        // One SMS, or the five minutes' timeout, ends the wait.
                        unregister(context)
                    }
                }.also {
                    // SEND_PERMISSION limits the broadcast to senders that hold Play services'
                    // permission.
                    context.registerReceiver(it, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null)
                }
            }
            .addOnFailureListener { Log.w(TAG, "SMS User Consent is not available", it) }
    }

    /**
     * Does nothing when no receiver is held, so a second call is harmless.
     */
    private fun unregister(context: Context) {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
