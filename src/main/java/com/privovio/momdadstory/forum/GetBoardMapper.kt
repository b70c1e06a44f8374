/*
 * Lets Apollo parse a GetAllPostsQuery.Get_board through ResponseFieldMapper; map adds no logic
 * and hands the reader to Get_board's invoke.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GetBoardMapper : ResponseFieldMapper<GetAllPostsQuery.Get_board> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Get_board =
      GetAllPostsQuery.Get_board.invoke(responseReader)
}
