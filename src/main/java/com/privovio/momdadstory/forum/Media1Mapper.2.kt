package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media1

/**
 * Adapts Media1.invoke to ResponseFieldMapper; Media1 is a separate type from Media, used under
 * Repost.
 */
class Media1Mapper : ResponseFieldMapper<Media1> {
      public override fun map(responseReader: ResponseReader): Media1 =
          Media1.invoke(responseReader)
    }
