package com.privovio.loginlibrary.module

import android.content.Context
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Asks the identity provider every [intervalForHours] whether the access token is still the
 * member's latest, and calls [refreshTokenFun] when it is not. Starting it again while it polls
 * changes nothing.
 */
class IsLatestPolling(
    private val context: Context,
    private val setting: Setting,
    private val identityProvider: IdentityProviderWeb,
    private val intervalForHours: Long,
    private val refreshTokenFun: () -> Unit
) {
    private var job: Job? = null

    /**
     * Synchronized so that two threads can't both find no active job and launch two polls.
     */
    @Synchronized
    fun start() {
        // A running job is left alone; a finished or cancelled one is replaced by a fresh poll.
        if (job?.isActive == true) return
        job = GlobalScope.launch(Dispatchers.IO) {
            while (isActive) {
                // Only a definite false refreshes; a failed request gives null and waits for the
                // next round.
                if (identityProvider.isLatestToken(setting.accessToken.token).getOrNull() == false) {
                    refreshTokenFun()
                }
                // The first check runs at once, the later ones every intervalForHours; 6 gives
                // 21,600,000 ms.
                delay(TimeUnit.HOURS.toMillis(intervalForHours))
            }
        }
    }
}
