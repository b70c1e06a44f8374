package com.privovio.data_logdatarecorder.datasource.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.privovio.data_logdatarecorder.datasource.db.entity.ApiLogEntity

/**
 * Logs are read and deleted oldest first, so a delete of the same size removes the logs just read.
 */
@Dao
internal interface ApiLogDao {

    @Insert
    suspend fun insert(item: ApiLogEntity)

    @Query("SELECT * FROM ${ApiLogEntity.TABLE_NAME} ORDER BY id LIMIT :limit")
    suspend fun getApiLogs(limit: Int): List<ApiLogEntity>

    /**
     * The subquery is needed because SQLite's DELETE takes no ORDER BY or LIMIT by default.
     */
    @Query("DELETE FROM ${ApiLogEntity.TABLE_NAME} WHERE id IN (SELECT id FROM ${ApiLogEntity.TABLE_NAME} ORDER BY id LIMIT :limit)")
    suspend fun deleteApiLogs(limit: Int)

    /**
     * params are strftime's arguments (format, time string, modifiers); time is in milliseconds and
     * is compared in the seconds that the unix-time format gives.
     */
    @Query("DELETE FROM ${ApiLogEntity.TABLE_NAME} WHERE time / 1000 < CAST(strftime(:params) AS INTEGER)")
    suspend fun deleteExpiredApiLogs(params: List<String>)
}
