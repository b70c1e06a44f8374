/*
 * Nullable map from string keys to Long last exchange times.
 */
package com.privovio.backend2.virtualassets.service.api.getgrouplastexchangetime

data class GetGroupLastExchangeTimeResponseBody(
    val lastExchangeTime: Map<String, Long>?
)
