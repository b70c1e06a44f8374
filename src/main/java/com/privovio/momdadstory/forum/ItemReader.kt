/*
 * Exposes Item's reader-based invoke as a function value; ItemListReader passes it to readObject
 * for each element.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemReader : Function1<ResponseReader, GetAllPostsQuery.Item> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.Item =
      GetAllPostsQuery.Item.invoke(reader)
}
