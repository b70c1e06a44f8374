package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.From

/**
 * Lets Apollo build a From object through the ResponseFieldMapper interface by delegating to
 * From.invoke.
 */
class FromMapper : ResponseFieldMapper<From> {
      public override fun map(responseReader: ResponseReader): From = From.invoke(responseReader)
    }
