package ru.pridetro.groupaa.update

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ru.pridetro.groupaa.GroupAAApp
import ru.pridetro.groupaa.R
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.network.UpdateRequiredBus
import ru.pridetro.groupaa.repo.UpdateRepository

/**
 * Фоновая проверка обновлений (каждые 6 ч, её ставит GroupAAApp): о доступной версии сообщает
 * уведомлением на канале app_update, об обязательной — ещё и через [UpdateRequiredBus].
 */
@HiltWorker
class UpdateCheckWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val updateRepository: UpdateRepository,
    private val tokenStore: TokenStore,
    private val bus: UpdateRequiredBus,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val response = runCatching { updateRepository.check() }.getOrElse { return Result.retry() }
        tokenStore.setLastUpdateCheckAt(System.currentTimeMillis())
        if (response.updateRequired) bus.signal()
        val latest = response.latest
        if ((response.updateAvailable || response.updateRequired) && latest != null) {
            val open = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
            val notification = NotificationCompat.Builder(applicationContext, GroupAAApp.CHANNEL_UPDATE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(applicationContext.getString(
                    if (response.updateRequired) R.string.update_required_title else R.string.update_available_title
                ))
                .setContentText("Версия ${latest.versionName}")
                .setContentIntent(PendingIntent.getActivity(applicationContext, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build()
            applicationContext.getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification)
        }
        return Result.success()
    }

    private companion object {
        const val NOTIFICATION_ID = 1001
    }
}
