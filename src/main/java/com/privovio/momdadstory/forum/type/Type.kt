/*
 * Lists the media kinds sent as GraphQL enum values.
 */
package com.privovio.momdadstory.forum.type

import com.apollographql.apollo.api.EnumValue

enum class Type(override val rawValue: String) : EnumValue {
    VIDEO(rawValue = "VIDEO"),
    IMAGE(rawValue = "IMAGE"),
    /**
     * Auto generated constant for unknown enum values
     */
    UNKNOWN__(rawValue = "UNKNOWN__");

    companion object {
        /**
         * Searches all constants in turn, so an unmatched string yields UNKNOWN__ instead of the
         * exception valueOf would throw.
         */
        fun safeValueOf(rawValue: String): Type = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
