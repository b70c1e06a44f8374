/*
 * Wraps PageInfo.invoke as a function object, so it can be passed anywhere a reader-to-PageInfo
 * function is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.PageInfo

internal object RepostsPageInfoReader : Function1<ResponseReader, PageInfo> {
        public override fun invoke(reader: ResponseReader): PageInfo = PageInfo.invoke(reader)
      }
