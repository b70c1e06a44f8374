/*
 * Writes each Media in a list as an object through its marshaller. A null list writes nothing, and
 * a null element passes a null marshaller to writeObject.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media

internal object ItemMediasWriter : Function2<List<Media?>?, ListItemWriter, Unit> {
        public override fun invoke(value: List<Media?>?, listItemWriter: ListItemWriter): Unit {
          value?.forEach { value_: Media? ->
            listItemWriter.writeObject(value_?.marshaller())
          }
        }
      }
