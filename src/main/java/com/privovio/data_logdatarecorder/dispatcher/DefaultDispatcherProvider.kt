/*
 * Supplies the standard coroutine dispatchers: Dispatchers.IO for io() and Dispatchers.Default for
 * compute().
 */
package com.privovio.data_logdatarecorder.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
    override fun compute(): CoroutineDispatcher = Dispatchers.Default
}
