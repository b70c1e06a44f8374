package com.privovio.backend2.base.model.request

/**
 * The access token sent as the bearer of each call.
 */
class AccessToken(val token: String)
