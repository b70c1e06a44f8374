/*
 * Lets Apollo parse a GetAllPostsQuery.Repost through ResponseFieldMapper by passing the reader
 * straight to Repost's invoke operator.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class RepostMapper : ResponseFieldMapper<GetAllPostsQuery.Repost> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Repost =
      GetAllPostsQuery.Repost.invoke(responseReader)
}
