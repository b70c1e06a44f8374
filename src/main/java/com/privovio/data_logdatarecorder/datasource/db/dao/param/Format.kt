/*
 * Names SQLite strftime format specifiers as Param values, each object holding its substitution
 * code.
 */
package com.privovio.data_logdatarecorder.datasource.db.dao.param

sealed class Format(override val value: String) : Param {
    object UNIX_TIME : Format("%s")
    object DATE : Format("%d")
    object SECOND_AND_MILLIS : Format("%f")
    object HOUR : Format("%H")
    object DAY_OF_YEAR : Format("%j")
    object JULIAN_DAY_NUMBER : Format("%J")
    object MONTH : Format("%m")
    object MINUTE : Format("%M")
    object SECOND : Format("%S")
    object WEEKDAY : Format("%w")
    object WEEK : Format("%W")
    object YEAR : Format("%Y")
    object PERCENT_SYMBOL : Format("%%")

    /**
     * Wraps any other format string, for example "%Y-%m-%d", with equality by value.
     */
    data class Custom(override val value: String) : Format(value)
}
