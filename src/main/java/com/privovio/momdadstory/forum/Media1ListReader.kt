/*
 * Reads one list element as a Media1 object through Media1Reader; the !! throws
 * NullPointerException when that element reads as null.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object Media1ListReader : Function1<ResponseReader.ListItemReader, GetAllPostsQuery.Media1> {
  public override fun invoke(reader: ResponseReader.ListItemReader): GetAllPostsQuery.Media1 =
      reader.readObject<GetAllPostsQuery.Media1>(Media1Reader)!!
}
