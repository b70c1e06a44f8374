/*
 * Lets Apollo parse a GetAllPostsQuery.Media1 through ResponseFieldMapper by passing the reader
 * straight to Media1's invoke operator.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class Media1Mapper : ResponseFieldMapper<GetAllPostsQuery.Media1> {
  public override fun map(responseReader: ResponseReader): GetAllPostsQuery.Media1 =
      GetAllPostsQuery.Media1.invoke(responseReader)
}
