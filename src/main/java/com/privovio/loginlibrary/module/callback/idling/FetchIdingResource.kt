package com.privovio.loginlibrary.module.callback.idling

import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the login requests under way, so a UI test can wait until the library is idle.
 */
class FetchIdingResource {
    private val counter = AtomicInteger()

    val isIdleNow: Boolean
        get() = counter.get() == 0

    fun beginFetching() {
        counter.incrementAndGet()
    }

    fun doneFetching() {
        // Clamped at zero: begin, done, done leaves 0, not -1, so a later fetch still counts as
        // busy.
        counter.updateAndGet { if (it > 0) it - 1 else 0 }
    }
}
