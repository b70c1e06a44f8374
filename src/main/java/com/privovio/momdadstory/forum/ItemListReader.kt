/*
 * Reads one list element as an Item object through ItemReader; the !! throws NullPointerException
 * when that element reads as null.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object ItemListReader : Function1<ResponseReader.ListItemReader, GetAllPostsQuery.Item> {
  public override fun invoke(reader: ResponseReader.ListItemReader): GetAllPostsQuery.Item =
      reader.readObject<GetAllPostsQuery.Item>(ItemReader)!!
}
