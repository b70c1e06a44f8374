/*
 * Maps raw strings to search base constants.
 */
package com.privovio.momdadstory.main.type

import com.apollographql.apollo.api.EnumValue

enum class Search_base(
  override val rawValue: String
) : EnumValue {
  HYBRID("hybrid"),

  PUBLIC("public"),

  PRIVATE("private"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * A linear scan over every constant that returns UNKNOWN__ for any unmatched string instead of
     * throwing.
     */
    fun safeValueOf(rawValue: String): Search_base {
      for (enumValue in values()) {
        if (enumValue.rawValue == rawValue) return enumValue
      }
      return UNKNOWN__
    }
  }
}
