/*
 * Maps GraphQL scalars to Kotlin classes for Apollo: ID becomes kotlin.String, Long is left
 * untyped as kotlin.Any.
 */
package com.privovio.momdadstory.forum.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {

    ID {
        override fun typeName(): String = "ID"

        override fun className(): String = "kotlin.String"
    },

    LONG {
        override fun typeName(): String = "Long"

        override fun className(): String = "kotlin.Any"
    }
}
