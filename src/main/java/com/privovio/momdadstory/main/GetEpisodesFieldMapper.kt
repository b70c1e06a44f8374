/*
 * Supplies the Apollo ResponseFieldMapper for a Get_episodes object; map does no reading of its
 * own and returns whatever Get_episodes.invoke builds from the reader.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GetEpisodesFieldMapper : ResponseFieldMapper<GetMainPageQuery.Get_episodes> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Get_episodes {
        return GetMainPageQuery.Get_episodes.invoke(responseReader)
    }
}
