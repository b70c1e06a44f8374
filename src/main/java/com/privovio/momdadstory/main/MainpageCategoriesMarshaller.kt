/*
 * Writes a list of Get_category values through Apollo's list writer, with each category's own
 * marshaller writing that category's fields.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseWriter

private object MainpageCategoriesMarshaller : (List<GetMainPageQuery.Get_category?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(listItems: List<GetMainPageQuery.Get_category?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; otherwise writeObject runs once per element in order,
        // receiving null for a null element.
        listItems?.forEach { listItem ->
            listItemWriter.writeObject(listItem?.marshaller())
        }
    }
}
