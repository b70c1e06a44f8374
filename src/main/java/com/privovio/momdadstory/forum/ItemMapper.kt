/*
 * Lets Apollo parse a GetAllPostsQuery.Item through ResponseFieldMapper by passing the reader
 * straight to Item's invoke operator.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ItemMapper : ResponseFieldMapper<GetAllPostsQuery.Item> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Item =
      GetAllPostsQuery.Item.invoke(responseReader)
}
