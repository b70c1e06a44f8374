/*
 * The latest-token answer; IdentityProviderWebImpl reads a missing isLatest as false.
 */
package com.privovio.backend2.identityprovider.service.api.islatesttoken

import com.google.gson.annotations.SerializedName

data class IsLatestTokenResponseBody(
    @SerializedName("isLatest")
    val isLatest: Boolean?
)
