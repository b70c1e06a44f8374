/*
 * Lets Apollo parse a GetAllPostsQuery.Posts through ResponseFieldMapper by passing the reader
 * straight to Posts's invoke operator.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class PostsMapper : ResponseFieldMapper<GetAllPostsQuery.Posts> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Posts =
      GetAllPostsQuery.Posts.invoke(responseReader)
}
