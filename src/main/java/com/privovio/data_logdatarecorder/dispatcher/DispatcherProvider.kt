/*
 * Gives callers an I/O and a compute dispatcher without naming concrete ones.
 */
package com.privovio.data_logdatarecorder.dispatcher

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun io(): CoroutineDispatcher
    fun compute(): CoroutineDispatcher
}
