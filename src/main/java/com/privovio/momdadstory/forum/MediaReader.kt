/*
 * Exposes Media's reader-based invoke as a function value; MediaListReader passes it to readObject
 * for each element.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

internal object MediaReader : Function1<ResponseReader, GetAllPostsQuery.Media> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.Media =
      GetAllPostsQuery.Media.invoke(reader)
}
