/*
 * Registers the ReminderSyncWorker assisted factory in a Dagger map of worker factories, keyed by
 * the worker's fully qualified class name, so a lookup by that exact string finds it.
 */
package ru.pridetro.groupaa.reminders;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ReminderSyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ru.pridetro.groupaa.reminders.ReminderSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ReminderSyncWorker_AssistedFactory factory);
}
