/*
 * Writes a list of Get_recommended_episode values through Apollo's list writer, with each
 * element's own marshaller writing that element's fields.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseWriter

private object MainpageRecommendedEpisodesMarshaller : (List<GetMainPageQuery.Get_recommended_episode?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(listItems: List<GetMainPageQuery.Get_recommended_episode?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; otherwise writeObject runs once per element in list order
        // and receives null for a null element.
        listItems?.forEach { listItem ->
            listItemWriter.writeObject(listItem?.marshaller())
        }
    }
}
