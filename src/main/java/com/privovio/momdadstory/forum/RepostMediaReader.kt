/*
 * Wraps Media1.invoke as a function object, so it can be passed anywhere a reader-to-Media1
 * function is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media1

internal object RepostMediaReader : Function1<ResponseReader, Media1> {
        public override fun invoke(reader: ResponseReader): Media1 = Media1.invoke(reader)
      }
