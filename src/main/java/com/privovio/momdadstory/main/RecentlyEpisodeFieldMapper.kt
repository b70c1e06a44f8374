/*
 * Supplies the Apollo ResponseFieldMapper for a Get_recently_episode object; map does no reading
 * itself and returns what Get_recently_episode.invoke builds from the reader.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class RecentlyEpisodeFieldMapper : ResponseFieldMapper<GetMainPageQuery.Get_recently_episode> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Get_recently_episode {
        return GetMainPageQuery.Get_recently_episode.invoke(responseReader)
    }
}
