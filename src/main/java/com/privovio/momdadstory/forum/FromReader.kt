/*
 * Exposes From's reader-based invoke as a function value, usable wherever a read call expects a
 * function.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object FromReader : Function1<ResponseReader, GetAllPostsQuery.From> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.From =
      GetAllPostsQuery.From.invoke(reader)
}
