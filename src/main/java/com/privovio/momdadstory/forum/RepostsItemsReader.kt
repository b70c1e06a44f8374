/*
 * Reads one list element as an object, handing that element's reader to RepostsItemReader, which
 * then builds the Item through Item.invoke.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Item

internal object RepostsItemsReader : Function1<ListItemReader, Item> {
        public override fun invoke(reader: ListItemReader): Item =
            reader.readObject<Item>(RepostsItemReader)
      }
