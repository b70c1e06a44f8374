package com.privovio.data_logdatarecorder.datasource.db.dao.param

/**
 * One argument of SQLite's strftime, bound into the query as text.
 */
interface Param {
    /**
     * The argument exactly as bound; strftime always receives it as text.
     */
    val value: String
}
