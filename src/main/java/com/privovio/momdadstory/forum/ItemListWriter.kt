/*
 * Writes each list Item through its marshaller; a null list writes nothing, a null item hands
 * writeObject a null marshaller.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseWriter

private object ItemListWriter :
    Function2<List<GetAllPostsQuery.Item?>?, ResponseWriter.ListItemWriter, Unit> {
  public override fun invoke(value: List<GetAllPostsQuery.Item?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
  }
}
