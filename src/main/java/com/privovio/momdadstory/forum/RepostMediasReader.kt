/*
 * Reads one list element as an object, handing that element's reader to RepostMediaReader, which
 * then builds the Media1 through Media1.invoke.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader
import com.privovio.momdadstory.forum.GetStoryPostsQuery.Media1

internal object RepostMediasReader : Function1<ListItemReader, Media1> {
        public override fun invoke(reader: ListItemReader): Media1 =
            reader.readObject<Media1>(RepostMediaReader)
      }
