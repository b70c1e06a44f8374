/*
 * Lets Apollo parse a GetAllPostsQuery.From through ResponseFieldMapper by passing the reader
 * straight to From's invoke operator.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class FromMapper : ResponseFieldMapper<GetAllPostsQuery.From> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.From =
      GetAllPostsQuery.From.invoke(responseReader)
}
