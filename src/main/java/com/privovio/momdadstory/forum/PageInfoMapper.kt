/*
 * Lets Apollo parse a GetAllPostsQuery.PageInfo through ResponseFieldMapper; map adds no logic and
 * hands the reader to PageInfo's invoke.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class PageInfoMapper : ResponseFieldMapper<GetAllPostsQuery.PageInfo> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.PageInfo =
      GetAllPostsQuery.PageInfo.invoke(responseReader)
}
