/*
 * Exposes Media1's reader-based invoke as a function value; Media1ListReader passes it to
 * readObject for each element.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

internal object Media1Reader : Function1<ResponseReader, GetAllPostsQuery.Media1> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.Media1 =
      GetAllPostsQuery.Media1.invoke(reader)
}
