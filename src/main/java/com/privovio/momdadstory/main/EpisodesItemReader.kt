/*
 * Wraps GetMainPageQuery.Item.invoke as a function object; EpisodesItemsListReader passes it to
 * readObject once for each element of an episodes list.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

internal object EpisodesItemReader : (ResponseReader) -> GetMainPageQuery.Item {
    override fun invoke(reader: ResponseReader): GetMainPageQuery.Item {
        return GetMainPageQuery.Item.invoke(reader)
    }
}
