/*
 * Creates ReminderSyncWorker instances by joining the two runtime arguments, a Context and
 * WorkerParameters, with three dependencies drawn from providers held in fields. get pulls a value
 * from each provider on every call and passes all five to newInstance, which calls the worker
 * constructor in a fixed argument order. create only wraps the three providers in a new factory.
 */
package ru.pridetro.groupaa.reminders;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pridetro.groupaa.local.dao.ReminderDao;
import ru.pridetro.groupaa.repo.MeRepository;

public final class ReminderSyncWorker_Factory {
  private final Provider<MeRepository> meRepositoryProvider;

  private final Provider<ReminderDao> reminderDaoProvider;

  private final Provider<ReminderScheduler> schedulerProvider;

  public ReminderSyncWorker_Factory(Provider<MeRepository> meRepositoryProvider,
      Provider<ReminderDao> reminderDaoProvider, Provider<ReminderScheduler> schedulerProvider) {
    this.meRepositoryProvider = meRepositoryProvider;
    this.reminderDaoProvider = reminderDaoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Context and params come in as arguments rather than from providers because they belong to the
   * particular worker run; the repository, DAO and scheduler are resolved fresh on each call.
   */
  public ReminderSyncWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, meRepositoryProvider.get(), reminderDaoProvider.get(), schedulerProvider.get());
  }

  public static ReminderSyncWorker_Factory create(Provider<MeRepository> meRepositoryProvider,
      Provider<ReminderDao> reminderDaoProvider, Provider<ReminderScheduler> schedulerProvider) {
    return new ReminderSyncWorker_Factory(meRepositoryProvider, reminderDaoProvider, schedulerProvider);
  }

  public static ReminderSyncWorker newInstance(Context context, WorkerParameters params,
      MeRepository meRepository, ReminderDao reminderDao, ReminderScheduler scheduler) {
    return new ReminderSyncWorker(context, params, meRepository, reminderDao, scheduler);
  }
}
