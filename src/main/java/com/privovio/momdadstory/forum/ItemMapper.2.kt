package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Item

/**
 * Exposes Item parsing as a ResponseFieldMapper; all field reading stays in Item.invoke.
 */
class ItemMapper : ResponseFieldMapper<Item> {
      public override fun map(responseReader: ResponseReader): Item = Item.invoke(responseReader)
    }
