/*
 * Adapts Reposts parsing to Apollo's ResponseFieldMapper interface, so each map call delegates
 * straight to Reposts.invoke with the given reader.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Reposts

class RepostsMapper : ResponseFieldMapper<Reposts> {
      public override fun map(responseReader: ResponseReader): Reposts =
          Reposts.invoke(responseReader)
    }
