/*
 * Writes a list of Item values back out through Apollo's list writer, leaving each element's
 * fields to that Item's own marshaller.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseWriter

private object EpisodesMarshaller : (List<GetMainPageQuery.Item?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(listItems: List<GetMainPageQuery.Item?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; otherwise writeObject runs once per element in list order
        // and gets null for a null element.
        listItems?.forEach { listItem ->
            listItemWriter.writeObject(listItem?.marshaller())
        }
    }
}
