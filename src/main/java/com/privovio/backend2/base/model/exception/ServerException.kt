package com.privovio.backend2.base.model.exception

/**
 * An error the server answered with its own code and message.
 */
class ServerException(val errorCode: Int, override val message: String) : Exception(message)
