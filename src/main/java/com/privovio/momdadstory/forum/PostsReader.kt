/*
 * Exposes Posts's reader-based invoke as a function value, usable wherever a read call expects a
 * function.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object PostsReader : Function1<ResponseReader, GetAllPostsQuery.Posts> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.Posts =
      GetAllPostsQuery.Posts.invoke(reader)
}
