/*
 * Wraps Get_post.invoke as a function object, so it can be passed anywhere a reader-to-Get_post
 * function is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Get_post

internal object GetPostReader : Function1<ResponseReader, Get_post> {
        public override fun invoke(reader: ResponseReader): Get_post = Get_post.invoke(reader)
      }
