/*
 * Maps raw strings such as "episode" to content type constants.
 */
package com.privovio.momdadstory.main.type

import com.apollographql.apollo.api.EnumValue

enum class Type(
  override val rawValue: String
) : EnumValue {
  EPISODE("episode"),

  SERIES("series"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Unlike valueOf, an unmatched string such as "movie" gives UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String): Type {
      for (enumValue in values()) {
        if (enumValue.rawValue == rawValue) return enumValue
      }
      return UNKNOWN__
    }
  }
}
