/*
 * Wraps Repost.invoke as a function object, so it can be passed anywhere a reader-to-Repost
 * function is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Repost

internal object ItemRepostReader : Function1<ResponseReader, Repost> {
        public override fun invoke(reader: ResponseReader): Repost = Repost.invoke(reader)
      }
