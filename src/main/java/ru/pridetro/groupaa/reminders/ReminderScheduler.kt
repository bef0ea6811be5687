package ru.pridetro.groupaa.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.pridetro.groupaa.GroupAAApp
import ru.pridetro.groupaa.domain.ReminderUiItem

/**
 * One alarm per reminder at its fireAt; [ReminderReceiver] posts the notification then, on the
 * channel of the reminder's type. The reminder's id is the intent's data, so each id has its own
 * alarm and cancel finds it again.
 */
@Singleton
class ReminderScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val alarms = context.getSystemService(AlarmManager::class.java)

    fun schedule(item: ReminderUiItem) {
        val intent = intentFor(item.id)
            .putExtra(ReminderReceiver.EXTRA_CHANNEL, channelFor(item.type))
            .putExtra(ReminderReceiver.EXTRA_TITLE, item.title)
            .putExtra(ReminderReceiver.EXTRA_BODY, item.body)
        val pending = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, item.fireAt.toEpochMilli(), pending)
    }

    fun cancel(id: String) {
        val pending = PendingIntent.getBroadcast(
            context, 0, intentFor(id), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE,
        ) ?: return
        alarms.cancel(pending)
        pending.cancel()
    }

    private fun intentFor(id: String): Intent =
        Intent(context, ReminderReceiver::class.java).setData(Uri.fromParts("reminder", id, null))

    private fun channelFor(type: String): String = when (type) {
        "WORKING_MEETING" -> GroupAAApp.CHANNEL_WORKING
        "OWN_SERVICE_END", "SUBSCRIBED_SERVICE" -> GroupAAApp.CHANNEL_SERVICE
        "ANNIVERSARY" -> GroupAAApp.CHANNEL_ANNIVERSARY
        else -> GroupAAApp.CHANNEL_MEETINGS
    }
}
