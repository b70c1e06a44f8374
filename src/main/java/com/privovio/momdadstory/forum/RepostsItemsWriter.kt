/*
 * Writes each Item in a list as an object through its marshaller. A null list writes nothing, and
 * a null element passes a null marshaller to writeObject.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Item

internal object RepostsItemsWriter : Function2<List<Item?>?, ListItemWriter, Unit> {
        public override fun invoke(value: List<Item?>?, listItemWriter: ListItemWriter): Unit {
          value?.forEach { value_: Item? ->
            listItemWriter.writeObject(value_?.marshaller())
          }
        }
      }
