/*
 * Bundles a strftime format, a time string and modifiers, and flattens them in that order into SQL
 * argument strings.
 */
package com.privovio.data_logdatarecorder.datasource.db.dao.param

class StrftTimeParam(
    internal val format: Format,
    internal val timeString: TimeString,
    internal vararg val modifier: Modifier
) {

    fun toSqlListString(): List<String> {
        return mutableListOf(format, timeString, *modifier).map { it.value }
    }

}
