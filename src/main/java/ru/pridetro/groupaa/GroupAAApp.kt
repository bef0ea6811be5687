/*
 * Starts the app process: Hilt injects the worker factory, WorkManager is given a configuration
 * that builds workers through that factory, five notification channels are registered, and two
 * periodic background jobs are enqueued. onCreate runs these steps in a fixed order:
 * super.onCreate() first so injection is done, then the channels, then scheduling, so the channels
 * exist before any periodic work is enqueued.
 */
package ru.pridetro.groupaa

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.pridetro.groupaa.reminders.ReminderSyncWorker
import ru.pridetro.groupaa.update.UpdateCheckWorker

/**
 * Hilt injects workerFactory in super.onCreate(), before WorkManager is first used, so it can build
 * Hilt-injected workers once it reads the configuration below.
 */
@HiltAndroidApp(Application::class)
class GroupAAApp : Hilt_GroupAAApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * A getter rather than a stored value, so workerFactory is read only when WorkManager asks for
     * it; a stored val would run at construction, before injection, and the lateinit access would
     * throw.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
        schedulePeriodicWork()
    }

    /**
     * KEEP leaves an already-enqueued job with the same unique name untouched, so running this on
     * every launch does not restart the period. The update check runs every 6 hours and the
     * reminder sync every hour.
     */
    private fun schedulePeriodicWork() {
        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniquePeriodicWork(
            "update_check_periodic",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UpdateCheckWorker>(6, TimeUnit.HOURS).build(),
        )
        workManager.enqueueUniquePeriodicWork(
            "reminder_sync_periodic",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<ReminderSyncWorker>(1, TimeUnit.HOURS).build(),
        )
    }

    /**
     * Runs on every launch. The update channel gets high importance and the other four get default
     * importance.
     */
    private fun createNotificationChannels() {
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannels(
            listOf(
                NotificationChannel(CHANNEL_MEETINGS, "Собрания", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_WORKING, "Рабочие собрания", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_SERVICE, "Служения", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_ANNIVERSARY, "Юбилеи", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_UPDATE, "Обновления приложения", NotificationManager.IMPORTANCE_HIGH),
            ),
        )
    }

    /**
     * These ids are the keys notifications are posted under. Renaming one registers a new channel
     * and leaves the old one in place.
     */
    companion object {
        const val CHANNEL_MEETINGS = "meetings"
        const val CHANNEL_WORKING = "working_meetings"
        const val CHANNEL_SERVICE = "own_service"
        const val CHANNEL_ANNIVERSARY = "anniversary"
        const val CHANNEL_UPDATE = "app_update"
    }
}
