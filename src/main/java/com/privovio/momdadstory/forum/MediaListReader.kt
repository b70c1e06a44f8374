/*
 * Reads one list element as a Media object through MediaReader; the !! throws NullPointerException
 * when that element reads as null.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object MediaListReader : Function1<ResponseReader.ListItemReader, GetAllPostsQuery.Media> {
  public override fun invoke(reader: ResponseReader.ListItemReader): GetAllPostsQuery.Media =
      reader.readObject<GetAllPostsQuery.Media>(MediaReader)!!
}
