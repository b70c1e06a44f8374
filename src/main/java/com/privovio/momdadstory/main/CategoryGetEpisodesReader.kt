/*
 * Adapts GetMainPageQuery.Get_episodes.invoke to a plain function type, so a ResponseReader
 * positioned on an episodes object can be turned straight into a Get_episodes.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

private object CategoryGetEpisodesReader : (ResponseReader) -> GetMainPageQuery.Get_episodes {
    override fun invoke(reader: ResponseReader): GetMainPageQuery.Get_episodes {
        return GetMainPageQuery.Get_episodes.invoke(reader)
    }
}
