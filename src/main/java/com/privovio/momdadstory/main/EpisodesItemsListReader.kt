/*
 * Reads one element of an episodes list: readObject opens that element's nested object, and
 * EpisodesItemReader then builds the Item from the nested reader.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

private object EpisodesItemsListReader : (ResponseReader.ListItemReader) -> GetMainPageQuery.Item {
    override fun invoke(reader: ResponseReader.ListItemReader): GetMainPageQuery.Item {
        return reader.readObject(EpisodesItemReader)
    }
}
