/*
 * ResponseFieldMapper for the root GetMainPageQuery.Data: map passes its ResponseReader to
 * Data.invoke, which builds the whole response object.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class RootFieldMapper : ResponseFieldMapper<GetMainPageQuery.Data> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Data {
        return GetMainPageQuery.Data.invoke(responseReader)
    }
}
