/*
 * Exposes a GetStoryPostsQuery's postId, after and first values as GraphQL operation variables,
 * both as a name-to-value map and as a marshaller.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.InputFieldMarshaller

public class GetStoryPostsQueryVariables internal constructor(
    private val query: GetStoryPostsQuery
) : Operation.Variables() {
  public override fun valueMap(): Map<String, kotlin.Any?> {
    val valueMap = mutableMapOf<String, kotlin.Any?>()
    valueMap["postId"] = query.postId
    valueMap["after"] = query.after
    valueMap["first"] = query.first
    return valueMap
  }

  /**
   * Writes the same three names as valueMap, always all three, with first written as an integer.
   */
  public override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    writer ->
    writer.writeString("postId", query.postId)
    writer.writeString("after", query.after)
    writer.writeInt("first", query.first)
  }
}
