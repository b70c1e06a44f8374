/*
 * Wraps From.invoke as a function object, so it can be passed anywhere a reader-to-From function
 * is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.From

internal object ItemFromReader : Function1<ResponseReader, From> {
        public override fun invoke(reader: ResponseReader): From = From.invoke(reader)
      }
