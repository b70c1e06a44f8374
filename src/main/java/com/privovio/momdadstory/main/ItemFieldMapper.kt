/*
 * ResponseFieldMapper for a single episode Item; map does no reading itself and leaves all parsing
 * to GetMainPageQuery.Item.invoke.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ItemFieldMapper : ResponseFieldMapper<GetMainPageQuery.Item> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Item {
        return GetMainPageQuery.Item.invoke(responseReader)
    }
}
