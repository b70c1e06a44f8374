/*
 * Response wrapper holding an optional list of exchangeable product entries.
 */
package com.privovio.backend2.virtualassets.service.api.getexchangeproductlist

data class GetExchangeProductListResponseBody(
    val list: List<ProductInfo>?
)
