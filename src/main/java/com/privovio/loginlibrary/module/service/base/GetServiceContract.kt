package com.privovio.loginlibrary.module.service.base

/**
 * A request of the login library that takes a P and answers an R; it can be cancelled.
 */
interface GetServiceContract<P, R> {
    /**
     * Stops the request; Backend2Service cancels the coroutine that execute launched.
     */
    fun cancelService()
}
