package com.privovio.backend2.base.model.response.error

/**
 * A body parsed together with its error fields, turned into the response without them.
 */
interface IWithError<T> {
    /**
     * Drops the error fields and returns only the response's own data.
     */
    fun toRealResponse(): T
}
