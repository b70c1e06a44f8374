/*
 * Mutable paging state whose defaults assume another page exists.
 */
package com.privovio.momdadstory.models

data class PageInfo(
        var endCursor: String = "",
        var hasNextPage: Boolean = true
)
