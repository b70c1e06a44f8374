/*
 * Wraps Media.invoke as a function object, so it can be passed anywhere a reader-to-Media function
 * is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media

internal object ItemMediaReader : Function1<ResponseReader, Media> {
        public override fun invoke(reader: ResponseReader): Media = Media.invoke(reader)
      }
