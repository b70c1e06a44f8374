/*
 * Exposes Get_recommended_episode.invoke as a function object;
 * MainpageRecommendedEpisodesListReader passes it to readObject for each element of the
 * recommended-episodes list.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

internal object MainpageRecommendedEpisodeReader : (ResponseReader) -> GetMainPageQuery.Get_recommended_episode {
    override fun invoke(reader: ResponseReader): GetMainPageQuery.Get_recommended_episode {
        return GetMainPageQuery.Get_recommended_episode.invoke(reader)
    }
}
