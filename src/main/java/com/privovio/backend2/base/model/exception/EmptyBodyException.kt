package com.privovio.backend2.base.model.exception

/**
 * A successful response that carried no body.
 */
class EmptyBodyException : Exception()
