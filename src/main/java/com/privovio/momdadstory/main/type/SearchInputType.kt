/*
 * Builds a GraphQL search input whose marshaller writes only the fields that are defined, so
 * absent query or type values are left out of the request.
 */
package com.privovio.momdadstory.main.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class SearchInputType(
  val query: Input<String> = Input.absent(),
  val type: Input<Type> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller =
      InputFieldMarshaller.invoke { writer ->
        if (query.defined) {
          writer.writeString("query", query.value)
        }
        if (type.defined) {
          // The enum is sent by its raw string, so SERIES is written as "series".
          writer.writeString("type", type.value?.rawValue)
        }
      }
}
