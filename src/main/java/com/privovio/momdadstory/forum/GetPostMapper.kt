/*
 * Adapts Get_post parsing to Apollo's ResponseFieldMapper interface, so each map call delegates
 * straight to Get_post.invoke with the given reader.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Get_post

class GetPostMapper : ResponseFieldMapper<Get_post> {
      public override fun map(responseReader: ResponseReader): Get_post =
          Get_post.invoke(responseReader)
    }
