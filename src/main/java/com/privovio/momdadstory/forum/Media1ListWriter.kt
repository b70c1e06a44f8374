/*
 * Writes each list Media1 through its marshaller; a null list writes nothing, a null entry hands
 * writeObject a null marshaller.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseWriter

private object Media1ListWriter :
    Function2<List<GetAllPostsQuery.Media1?>?, ResponseWriter.ListItemWriter, Unit> {
  public override fun invoke(value: List<GetAllPostsQuery.Media1?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    value?.forEach { media -> listItemWriter.writeObject(media?.marshaller()) }
  }
}
