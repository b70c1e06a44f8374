/*
 * A time-string argument: either the literal "now" or a caller's string passed unchanged.
 */
package com.privovio.data_logdatarecorder.datasource.db.dao.param

sealed class TimeString(override val value: String) : Param {
    object NOW : TimeString("now")
    data class Custom(override val value: String) : TimeString(value)
}
