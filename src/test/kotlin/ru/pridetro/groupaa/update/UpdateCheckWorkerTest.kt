package ru.pridetro.groupaa.update

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.GroupAAApp
import ru.pridetro.groupaa.appApi
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.network.UpdateRequiredBus
import ru.pridetro.groupaa.repo.UpdateRepository
import ru.pridetro.groupaa.stub.StubServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class UpdateCheckWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 picks a free port. The api below is built from stub.port.
     */
    private val stub = StubServer.start(0)
    private val tokenStore = TokenStore(context)
    private val bus = UpdateRequiredBus()
    private val api = appApi("http://127.0.0.1:${stub.port}/api/v1/", tokenStore, bus)
    /**
     * A 4096-byte file the stub offers as the release APK.
     */
    private val apk = File(context.cacheDir, "offered.apk").apply { writeBytes(ByteArray(4096) { it.toByte() }) }

    @After fun stop() = stub.stop()

    @Test
    fun postsItsNotificationForAnAvailableUpdate() = runBlocking {
        stub.offerRelease(apk, versionCode = 3)
        // The worker's constructor takes more than (Context, WorkerParameters), which the default
        // reflective factory can't supply. This factory passes in the test's api, token store and
        // bus.
        val worker = TestListenableWorkerBuilder<UpdateCheckWorker>(context)
            .setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                    UpdateCheckWorker(appContext, workerParameters, UpdateRepository(api), tokenStore, bus)
            })
            .build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // single() throws unless exactly one notification was posted.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(GroupAAApp.CHANNEL_UPDATE, posted.channelId)
    }
}
