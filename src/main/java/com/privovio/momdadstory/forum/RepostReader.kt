/*
 * Exposes Repost's reader-based invoke as a function value, usable wherever a read call expects a
 * function.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object RepostReader : Function1<ResponseReader, GetAllPostsQuery.Repost> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.Repost =
      GetAllPostsQuery.Repost.invoke(reader)
}
