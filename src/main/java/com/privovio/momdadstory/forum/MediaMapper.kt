/*
 * Lets Apollo parse a GetAllPostsQuery.Media through ResponseFieldMapper by passing the reader
 * straight to Media's invoke operator.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class MediaMapper : ResponseFieldMapper<GetAllPostsQuery.Media> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Media =
      GetAllPostsQuery.Media.invoke(responseReader)
}
