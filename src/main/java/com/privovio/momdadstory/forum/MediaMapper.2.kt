package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media

/**
 * Adapts Media.invoke to ResponseFieldMapper so Apollo can parse Media objects through this mapper
 * interface.
 */
class MediaMapper : ResponseFieldMapper<Media> {
      public override fun map(responseReader: ResponseReader): Media =
          Media.invoke(responseReader)
    }
