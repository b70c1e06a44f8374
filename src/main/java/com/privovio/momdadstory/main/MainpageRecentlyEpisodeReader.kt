/*
 * Exposes Get_recently_episode.invoke as a function object; MainpageRecentlyEpisodesListReader
 * passes it to readObject for each element of the recent-episodes list.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

internal object MainpageRecentlyEpisodeReader : (ResponseReader) -> GetMainPageQuery.Get_recently_episode {
    override fun invoke(reader: ResponseReader): GetMainPageQuery.Get_recently_episode {
        return GetMainPageQuery.Get_recently_episode.invoke(reader)
    }
}
