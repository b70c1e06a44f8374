/*
 * Exercises LogDataRecorder end to end under Robolectric: logs enter through logApi, sit in the
 * Room tables behind LogDataRecorderDatabase, and leave through uploadApiLog or the WorkManager
 * upload task, which posts them to the HTTP server StandInServer runs. Each test begins with a
 * newly initialized recorder and an empty log table, and waits until client information is
 * available. logApi writes asynchronously, so tests poll stored logs through ServiceLocator's use
 * cases with await before asserting. The server keeps every record it accepts across tests, so the
 * upload checks compare record counts before and after rather than absolute sizes.
 */
package com.privovio.data_logdatarecorder

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.privovio.data_logdatarecorder.datasource.db.LogDataRecorderDatabase
import com.privovio.data_logdatarecorder.datasource.db.dao.param.Format
import com.privovio.data_logdatarecorder.datasource.db.entity.ApiLogEntity
import com.privovio.data_logdatarecorder.exception.UploadApiReportException
import com.privovio.data_logdatarecorder.recorder.LogDataRecorder
import com.privovio.data_logdatarecorder.servicelocator.ServiceLocator
import com.privovio.data_logdatarecorder.workermanager.UploadReportFactory
import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogError
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogRequest
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogResponse
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LogDataRecorderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The server's base URL goes into the logdata.url system property once per class,
            // before setUp builds any recorder.
            System.setProperty("logdata.url", StandInServer.start())
        }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One request shared by both logs below: an AppId header, a JSON body and one query parameter.
     */
    private val request = ApiLogRequest(1L, mapOf("AppId" to "7"), "{}", mapOf("first" to "20"), "POST")
    /**
     * Has a memberId, a 200 response and no error; the upload test finds these values in the JSON
     * the server receives.
     */
    private val answered = ApiLog("http://story.test", "graphql", "1001", request, ApiLogResponse(2L, 200), null)
    /**
     * Has no memberId or response, only an error at the server point.
     */
    private val failed = ApiLog("http://story.test", "graphql", null, request, null,
        ApiLogError(3L, "timeout", 9, 500, ApiLogError.ERROR_POINT_SERVER))
    private lateinit var recorder: LogDataRecorder

    @Before
    fun setUp() {
        // Clearing the test instance makes initialization build a new recorder, so appId 7 and
        // isEnable apply to every test.
        LogDataRecorder.setTestingInstance(null)
        LogDataRecorder.initialization(context) {
            isEnable = true
            appId = 7
        }
        recorder = LogDataRecorder.getInstance()
        // Int.MAX_VALUE as the limit clears all rows, so no test sees logs left by another.
        runBlocking { dao().deleteApiLogs(Int.MAX_VALUE) }
        // Loops while the use case yields null or empty information; getOrThrow turns a failed
        // lookup into a setup failure instead of a timeout.
        await { runBlocking { ServiceLocator.getGetClientInformationUseCase()().getOrThrow()?.isEmpty == false } }
    }

    @Test
    fun logApiStoresRequestResponseAndErrorLogs() {
        recorder.logApi(answered)
        recorder.logApi(failed)

        // Both rows must exist before the comparison, which also checks insertion order and that
        // stored rows read back as equal ApiLog values.
        await { storedLogs().size == 2 }
        assertEquals(listOf(answered, failed), storedLogs())
    }

    @Test
    fun expiredLogsAreDeletedByTheStrftimeParameters() = runBlocking {
        // Rows 8 and 6 days old; the assertion below expects the expiry cut to fall between them,
        // so only the older row goes.
        dao().insert(ApiLogEntity(content = "old", time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)))
        dao().insert(ApiLogEntity(content = "fresh", time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)))

        dao().deleteExpiredApiLogs(recorder.deleteExpiredApiLogsQueryParam.toSqlListString())

        assertEquals(listOf("fresh"), dao().getApiLogs(10).map { it.content })
        // Runs Format.YEAR's pattern through SQLite's strftime on a fixed date, checking the
        // pattern yields a four-digit year.
        val year = LogDataRecorderDatabase.getInstance(context, recorder.deleteExpiredApiLogsQueryParam)
            .query("SELECT strftime(?, ?)", arrayOf(Format.YEAR.value, "2026-12-13")).use { it.moveToFirst(); it.getString(0) }
        assertEquals("2026", year)
    }

    @Test
    fun uploadSendsTheLogsAndDeletesThem() {
        recorder.logApi(answered)
        await { storedLogs().size == 1 }
        // The server already holds records from earlier tests, so this count is the baseline.
        val before = serverRecords().size()

        assertTrue(runBlocking { recorder.uploadApiLog() }.isSuccess)

        val records = serverRecords()
        assertEquals(before + 1, records.size())
        val sent = records.last().asJsonObject
        assertEquals("1001", sent["memberId"].asString)
        assertEquals(7, sent["appId"].asInt)
        assertEquals(200, sent["response"].asJsonObject["statusCode"].asInt)
        // A successful upload also removes the sent rows locally.
        assertTrue(storedLogs().isEmpty())
    }

    @Test
    fun refusedUploadKeepsTheLogsAndFails() {
        // Empty URL and path and no request, response or error; the server refuses this log with
        // 400.
        recorder.logApi(ApiLog("", "", null, null, null, null))
        await { storedLogs().size == 1 }

        val result = runBlocking { recorder.uploadApiLog() }

        // The failure carries the HTTP code in UploadApiReportException, and the refused log stays
        // stored.
        assertEquals(400, (result.exceptionOrNull() as UploadApiReportException).code)
        assertEquals(1, storedLogs().size)
    }

    @Test
    fun uploadReportWorkerUploadsTheLogs() {
        // WorkManager is initialized explicitly here before enqueueInterval uses it.
        WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName).build())
        recorder.logApi(failed)
        await { storedLogs().size == 1 }
        val before = serverRecords().size()

        UploadReportFactory.enqueueInterval(context)
        val workManager = WorkManager.getInstance(context) as WorkManagerImpl
        // single() fails if there is not exactly one work item under this unique name.
        val work = workManager.getWorkInfosForUniqueWork("log_data_recorder_upload_task").get().single()
        // The schedulers hold the first run to its flex window; start it now, as the job service would.
        workManager.startWork(work.id.toString())

        await {
            // Idling the main looper on each poll lets callbacks posted there run while the worker
            // uploads.
            shadowOf(Looper.getMainLooper()).idle()
            storedLogs().isEmpty()
        }
        assertEquals(before + 1, serverRecords().size())
    }

    /**
     * Passes the recorder's own query parameter so the database is opened with the same
     * configuration the recorder uses.
     */
    private fun dao() = LogDataRecorderDatabase.getInstance(context, recorder.deleteExpiredApiLogsQueryParam).apiLogDao()

    private fun storedLogs() = runBlocking { ServiceLocator.getGetApiLogsUseCase()().getOrThrow() }

    private fun serverRecords() =
        JsonParser.parseString(URL(StandInServer.URL + "logDataRecords").readText()) as JsonArray

    /**
     * Polls every 20 ms for up to 10 s and throws IllegalStateException "timed out" past that;
     * unlike the login tests' await it does not drain the main looper itself.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
