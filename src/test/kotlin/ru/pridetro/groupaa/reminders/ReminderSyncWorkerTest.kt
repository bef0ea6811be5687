package ru.pridetro.groupaa.reminders

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.GroupAAApp
import ru.pridetro.groupaa.appApi
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.local.AppDatabase
import ru.pridetro.groupaa.repo.MeRepository

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ReminderSyncWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Fire times are relative to now, so the reminders lie an hour and two hours ahead whenever
     * the test runs.
     */
    private val meeting = """{"type":"MEETING","fireAt":"${Instant.now().plusSeconds(3600)}","title":"Собрание в 19:00","body":"Группа «Рассвет»","sourceRef":"m1"}"""
    private val anniversary = """{"type":"ANNIVERSARY","fireAt":"${Instant.now().plusSeconds(7200)}","body":"Год трезвости","sourceRef":"a1"}"""
    /**
     * The handler reads this on every request, so reassigning it changes what the next sync
     * receives.
     */
    private var items = listOf(meeting, anniversary)
    /**
     * Port 0 picks a free port; the actual one is read from address below.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/v1/me/reminders") { ex ->
            val body = """{"from":"","to":"","items":[${items.joinToString(",")}]}""".toByteArray()
            // The length is the byte count: the Cyrillic text takes more than one byte per
            // character.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * The assertions query the DAO from the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val api = appApi("http://127.0.0.1:${server.address.port}/api/v1/", TokenStore(context))
    /**
     * The shadow records set alarms, so the test can count them and fire them by hand.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    @After fun stop() {
        server.stop(0)
        db.close()
    }

    private fun sync() = runBlocking {
        TestListenableWorkerBuilder<ReminderSyncWorker>(context)
            .setWorkerFactory(object : WorkerFactory() {
                // The factory hands the worker the in-memory database and this test's API instead
                // of the app's own.
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                    ReminderSyncWorker(appContext, workerParameters, MeRepository(api), db.reminderDao(), ReminderScheduler(appContext))
            })
            .build()
            .doWork()
    }

    @Test
    fun syncStoresAndSchedulesTheRemindersAndCancelsOneRemovedOnTheServer() = runBlocking {
        assertEquals(ListenableWorker.Result.success(), sync())
        val stored = db.reminderDao().all()
        assertEquals(listOf("MEETING", "ANNIVERSARY"), stored.map { it.type })
        assertTrue(stored.all { it.scheduled })
        assertEquals(2, alarms.scheduledAlarms.size)

        // Second sync without the meeting: both its row and its alarm must go.
        items = listOf(anniversary)
        assertEquals(ListenableWorker.Result.success(), sync())
        assertEquals(listOf("ANNIVERSARY"), db.reminderDao().all().map { it.type })
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun aDueReminderPostsItsNotificationOnItsChannel() {
        items = listOf(anniversary)
        sync()
        // Fires the alarm's PendingIntent by hand; idling the main looper lets the posting run.
        alarms.scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(GroupAAApp.CHANNEL_ANNIVERSARY, posted.channelId)
        // The anniversary item has no title, so this title comes from its type.
        assertEquals("Юбилей трезвости", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Год трезвости", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
    }
}
