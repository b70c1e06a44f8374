/*
 * Coroutine exception handler that logs every uncaught exception it receives at error level
 * through Logger, tagged "log_data_recorder_logger", passing the exception's message and the
 * throwable itself.
 */
package com.privovio.data_logdatarecorder.recorder

import android.util.Log
import com.orhanobut.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LogDataExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log(Log.ERROR, "log_data_recorder_logger", exception.message, exception)
    }
}
