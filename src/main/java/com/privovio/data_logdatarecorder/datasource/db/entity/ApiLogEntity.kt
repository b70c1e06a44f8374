/*
 * Defines the Room row for the api_log table: a nullable id that Room fills in on insert, the log
 * content text and a creation time in epoch milliseconds.
 */
package com.privovio.data_logdatarecorder.datasource.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity of the api_log table.
 */
@Entity(tableName = "api_log")
data class ApiLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    val content: String,
    val time: Long = System.currentTimeMillis(),
) {
    companion object {
        /**
         * Table名稱
         */
        const val TABLE_NAME = "api_log"
    }
}
