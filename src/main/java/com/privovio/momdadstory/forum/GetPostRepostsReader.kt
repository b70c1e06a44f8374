/*
 * Wraps Reposts.invoke as a function object, so it can be passed anywhere a reader-to-Reposts
 * function is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Reposts

internal object GetPostRepostsReader : Function1<ResponseReader, Reposts> {
        public override fun invoke(reader: ResponseReader): Reposts = Reposts.invoke(reader)
      }
