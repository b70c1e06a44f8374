/*
 * Adapts parsing of the query's root Data to Apollo's ResponseFieldMapper interface, so each map
 * call delegates to Data.invoke with the reader.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Data

class RootResponseFieldMapper : ResponseFieldMapper<Data> {
      public override fun map(responseReader: ResponseReader): Data =
          Data.invoke(responseReader)
    }
