/*
 * Maps a reader to GetAllPostsQuery.Data through ResponseFieldMapper, delegating all field reading
 * to Data's invoke, exactly as DataMapper does.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class RootDataMapper : ResponseFieldMapper<GetAllPostsQuery.Data> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Data =
      GetAllPostsQuery.Data.invoke(responseReader)
}
