/*
 * Reads one recent episode from a list: readObject opens the element's nested object, and
 * MainpageRecentlyEpisodeReader builds the Get_recently_episode from that reader.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

private object MainpageRecentlyEpisodesListReader : (ResponseReader.ListItemReader) -> GetMainPageQuery.Get_recently_episode {
    override fun invoke(reader: ResponseReader.ListItemReader): GetMainPageQuery.Get_recently_episode {
        return reader.readObject(MainpageRecentlyEpisodeReader)
    }
}
