/*
 * Writes a list of Get_recently_episode values through Apollo's list writer, with each element's
 * own marshaller writing that element's fields.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseWriter

private object MainpageRecentlyEpisodesMarshaller : (List<GetMainPageQuery.Get_recently_episode?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(listItems: List<GetMainPageQuery.Get_recently_episode?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; otherwise writeObject runs once per element in order and
        // gets null for a null element.
        listItems?.forEach { listItem ->
            listItemWriter.writeObject(listItem?.marshaller())
        }
    }
}
