/*
 * Gives the Apollo runtime a ResponseFieldMapper for the top-level GetMainPageQuery.Data: map
 * hands its ResponseReader unchanged to Data.invoke and returns what that builds.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataFieldMapper : ResponseFieldMapper<GetMainPageQuery.Data> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Data {
        return GetMainPageQuery.Data.invoke(responseReader)
    }
}
