/*
 * Hands GetAllPostsQuery's paging and board arguments to Apollo twice, as a map and as a writer
 * callback, both read live from the same query object.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.InputFieldMarshaller

// Exposes the query's arguments (after, first, board_id) to Apollo as operation variables.
class GetAllPostsQueryVariables internal constructor(private val query: GetAllPostsQuery) :
    Operation.Variables() {
    /**
     * Null arguments stay in the map as entries rather than being left out.
     */
    override fun valueMap(): Map<String, Any?> =
        mutableMapOf<String, Any?>().apply {
            put("after", query.after)
            put("first", query.first)
            put("board_id", query.board_id)
        }

    /**
     * Keys here must match valueMap's so both forms agree.
     */
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeString("after", query.after)
        writer.writeInt("first", query.first)
        writer.writeString("board_id", query.board_id)
    }
}
