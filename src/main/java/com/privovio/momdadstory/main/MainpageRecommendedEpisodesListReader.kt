/*
 * Reads one recommended episode from a list: readObject opens the element's nested object, and
 * MainpageRecommendedEpisodeReader builds the Get_recommended_episode from that nested reader.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

private object MainpageRecommendedEpisodesListReader : (ResponseReader.ListItemReader) -> GetMainPageQuery.Get_recommended_episode {
    override fun invoke(reader: ResponseReader.ListItemReader): GetMainPageQuery.Get_recommended_episode {
        return reader.readObject(MainpageRecommendedEpisodeReader)
    }
}
