/*
 * Abstracts the dispatcher that the web implementations switch to for network calls.
 */
package com.privovio.backend2.base.model.dispatcher

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun io(): CoroutineDispatcher
}
