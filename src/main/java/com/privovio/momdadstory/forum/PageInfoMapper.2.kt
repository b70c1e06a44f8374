package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.PageInfo

/**
 * Adapts PageInfo.invoke to ResponseFieldMapper so Apollo can parse a PageInfo object from a
 * response reader.
 */
class PageInfoMapper : ResponseFieldMapper<PageInfo> {
      public override fun map(responseReader: ResponseReader): PageInfo =
          PageInfo.invoke(responseReader)
    }
