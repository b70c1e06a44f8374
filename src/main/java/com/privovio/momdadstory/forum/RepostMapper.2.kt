package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Repost

/**
 * Adapts Repost.invoke to ResponseFieldMapper so Apollo can parse a Repost object from a response
 * reader.
 */
class RepostMapper : ResponseFieldMapper<Repost> {
      public override fun map(responseReader: ResponseReader): Repost =
          Repost.invoke(responseReader)
    }
