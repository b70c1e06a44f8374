/*
 * Supplies the Apollo ResponseFieldMapper for a Get_recommended_episode object; map forwards the
 * reader unchanged to Get_recommended_episode.invoke and returns its result.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class RecommendedEpisodeFieldMapper : ResponseFieldMapper<GetMainPageQuery.Get_recommended_episode> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Get_recommended_episode {
        return GetMainPageQuery.Get_recommended_episode.invoke(responseReader)
    }
}
