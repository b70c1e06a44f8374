package com.privovio.loginlibrary.module.log

/**
 * An analytics event of the login flows.
 */
open class LoginEvent(val name: String, val parameters: Map<String, String> = emptyMap())

/**
 * Receives every login event, for instance to pass it on to an analytics service.
 */
interface LoginEventListener {
    fun onLogEvent(event: LoginEvent)
}
