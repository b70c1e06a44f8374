/*
 * Wraps Item.invoke as a function object, so it can be passed anywhere a reader-to-Item function
 * is expected.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Item

internal object RepostsItemReader : Function1<ResponseReader, Item> {
        public override fun invoke(reader: ResponseReader): Item = Item.invoke(reader)
      }
