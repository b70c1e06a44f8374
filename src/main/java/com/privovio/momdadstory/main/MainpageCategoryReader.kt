/*
 * Exposes Get_category.invoke as a function object; MainpageCategoriesListReader passes it to
 * readObject for each element of the categories list.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

internal object MainpageCategoryReader : (ResponseReader) -> GetMainPageQuery.Get_category {
    override fun invoke(reader: ResponseReader): GetMainPageQuery.Get_category {
        return GetMainPageQuery.Get_category.invoke(reader)
    }
}
