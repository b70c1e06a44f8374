/*
 * Creates and holds one shared Room database for API log entities, built lazily the first time
 * getInstance is called. Each time the database opens, a callback deletes expired API logs in a
 * background coroutine. The delete uses the StrftTimeParam passed on that first call.
 */
package com.privovio.data_logdatarecorder.datasource.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.privovio.data_logdatarecorder.datasource.db.dao.ApiLogDao
import com.privovio.data_logdatarecorder.datasource.db.dao.param.StrftTimeParam
import com.privovio.data_logdatarecorder.datasource.db.entity.ApiLogEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Database(
    entities = [ApiLogEntity::class],
    version = 1,
    exportSchema = true
)
internal abstract class LogDataRecorderDatabase: RoomDatabase() {

    abstract fun apiLogDao(): ApiLogDao

    companion object {
        private const val DB_NAME = "log_data_recorder_database"

        /**
         * Volatile lets a thread's unlocked read see an instance that another thread assigned
         * inside the lock.
         */
        @Volatile
        private var INSTANCE: LogDataRecorderDatabase? = null

        /**
         * The param only matters on the call that builds the database; later calls get the cached
         * instance, and their param is ignored.
         */
        fun getInstance(
            context: Context,
            deleteExpiredApiLogsQueryParam: StrftTimeParam
        ): LogDataRecorderDatabase {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LogDataRecorderDatabase::class.java,
                    DB_NAME
                ).fallbackToDestructiveMigration().addCallback(OpenCallback(deleteExpiredApiLogsQueryParam)).build().also {
                    INSTANCE = it
                }
            }
        }
    }

    private class OpenCallback(
        private val deleteExpiredApiLogsQueryParam: StrftTimeParam
    ) : RoomDatabase.Callback() {

        // Removes expired API logs each time the database is opened
        override fun onOpen(db: SupportSQLiteDatabase) {
            GlobalScope.launch {
                // Goes through INSTANCE rather than the db argument, so nothing is deleted if
                // INSTANCE is still null when this runs.
                INSTANCE?.apiLogDao()?.deleteExpiredApiLogs(
                    deleteExpiredApiLogsQueryParam.toSqlListString()
                )
            }
        }
    }
}
