package com.privovio.momdadstory.main.type

import com.apollographql.apollo.api.ScalarType

/**
 * An enum of keys used in requests to identifiy the custom scalar definitions
 */
enum class CustomType : ScalarType {
  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  },
  LONG {
    override fun typeName(): String = "Long"

    // Long scalars map to kotlin.Any, so their values arrive untyped and callers must cast them.
    override fun className(): String = "kotlin.Any"
  }
}
