/*
 * Supplies the Apollo ResponseFieldMapper for a Get_category object, so a single category can be
 * parsed by handing its reader directly to Get_category.invoke.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GetCategoryFieldMapper : ResponseFieldMapper<GetMainPageQuery.Get_category> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Get_category {
        return GetMainPageQuery.Get_category.invoke(responseReader)
    }
}
