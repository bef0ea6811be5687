package ru.pridetro.groupaa.reminders

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Instant
import ru.pridetro.groupaa.domain.ReminderPresenter
import ru.pridetro.groupaa.local.dao.ReminderDao
import ru.pridetro.groupaa.local.entity.ReminderEntity
import ru.pridetro.groupaa.repo.MeRepository

/**
 * Hourly (GroupAAApp schedules it): fetches me/reminders, keeps the upcoming ones in Room, cancels
 * the alarms of reminders that went away and schedules the new ones.
 */
@HiltWorker
class ReminderSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val meRepository: MeRepository,
    private val reminderDao: ReminderDao,
    private val scheduler: ReminderScheduler,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val response = runCatching { meRepository.reminders() }.getOrElse { return Result.retry() }
        val fresh = ReminderPresenter.upcoming(ReminderPresenter.present(response.items), Instant.now())
        val freshIds = fresh.map { it.id }
        val scheduledIds = reminderDao.all().filter { it.scheduled }.map { it.id }.toSet()
        val diff = ReminderPresenter.diff(scheduledIds, freshIds.toSet())

        diff.toCancel.forEach { scheduler.cancel(it) }
        if (freshIds.isEmpty()) reminderDao.clear() else reminderDao.deleteNotIn(freshIds)

        val added = fresh.filter { it.id in diff.toSchedule }
        reminderDao.upsertAll(added.map {
            ReminderEntity(it.id, it.type, it.fireAt.toEpochMilli(), it.title, it.body, it.sourceRef)
        })
        added.forEach {
            scheduler.schedule(it)
            reminderDao.markScheduled(it.id)
        }
        return Result.success()
    }
}
