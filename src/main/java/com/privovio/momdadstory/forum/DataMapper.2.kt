package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Data

/**
 * Adapts the Data companion reader to Apollo's ResponseFieldMapper interface so the query can
 * parse its root response.
 */
class DataMapper : ResponseFieldMapper<Data> {
      public override fun map(responseReader: ResponseReader): Data =
          Data.invoke(responseReader)
    }
