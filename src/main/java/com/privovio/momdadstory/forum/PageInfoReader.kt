/*
 * Exposes PageInfo's reader-based invoke as a function value, usable wherever a read call expects
 * a function.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object PageInfoReader : Function1<ResponseReader, GetAllPostsQuery.PageInfo> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.PageInfo =
      GetAllPostsQuery.PageInfo.invoke(reader)
}
