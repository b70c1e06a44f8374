/*
 * Adapts Apollo's ResponseFieldMapper to GetAllPostsQuery.Data; map adds no logic and hands the
 * reader to Data's invoke operator.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class DataMapper : ResponseFieldMapper<GetAllPostsQuery.Data> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Data =
      GetAllPostsQuery.Data.invoke(responseReader)
}
