/*
 * Writes each Media1 in a list as an object through its marshaller. A null list writes nothing at
 * all, and a null element passes a null marshaller to writeObject.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media1

internal object RepostMediasWriter : Function2<List<Media1?>?, ListItemWriter, Unit> {
        public override fun invoke(value: List<Media1?>?, listItemWriter: ListItemWriter): Unit {
          value?.forEach { value_: Media1? ->
            listItemWriter.writeObject(value_?.marshaller())
          }
        }
      }
