/*
 * One product entry; every field is nullable, so callers must check each before use.
 */
package com.privovio.backend2.virtualassets.service.api.getexchangeproductlist

data class ProductInfo(
    val exchangeId: Long?,
    val bonus: Int?,
    val name: String?,
    val imageLink: String?,
    val productLink: String?,
    val conditions: Map<String, String>?,
    val extraInfo: Map<String, String>?
)
