/*
 * Exposes Get_board's reader-based invoke as a function value, usable wherever a read call expects
 * a function such as readObject.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader

private object GetBoardReader : Function1<ResponseReader, GetAllPostsQuery.Get_board> {
  public override fun invoke(reader: ResponseReader): GetAllPostsQuery.Get_board =
      GetAllPostsQuery.Get_board.invoke(reader)
}
