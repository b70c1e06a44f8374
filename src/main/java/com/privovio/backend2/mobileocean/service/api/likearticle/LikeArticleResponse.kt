/*
 * Whether liking succeeded, parsed by the field name isSuccess; null if absent.
 */
package com.privovio.backend2.mobileocean.service.api.likearticle

data class LikeArticleResponse(
    val isSuccess: Boolean?
)
