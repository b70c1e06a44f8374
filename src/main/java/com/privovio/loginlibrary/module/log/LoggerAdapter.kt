/*
 * Passes each login event to a debug log hook and then to the listener if one is set. Registering
 * a listener replaces any earlier one, so at most one receives events.
 */
package com.privovio.loginlibrary.module.log

internal object LoggerAdapter {

    private const val EVENT_TAG = "LogEvent"
    private var listener: LoginEventListener? = null

    fun logEvent(event: LoginEvent) {
        val logParams = event.parameters.map {
            it.key to it.value
        }

        debugLog(event.name, logParams)
        // Without a registered listener, the event is dropped.
        listener?.onLogEvent(event)
    }

    fun registerListener(listener: LoginEventListener) {
        this.listener = listener
    }

    fun removeListener() {
        listener = null
    }

    private fun debugLog(eventName: String, eventParams: List<Pair<String, String>> = listOf()) {
        // Intentionally does nothing in this build.
    }
}
