/*
 * Reads one list element as an object, handing that element's reader to ItemMediaReader, which
 * then builds the Media through Media.invoke.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media

internal object ItemMediasReader : Function1<ListItemReader, Media> {
        public override fun invoke(reader: ListItemReader): Media =
            reader.readObject<Media>(ItemMediaReader)
      }
