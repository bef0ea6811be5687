/*
 * Dagger assisted-factory interface through which the Hilt work integration creates
 * ReminderSyncWorker instances.
 */
package ru.pridetro.groupaa.reminders;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ReminderSyncWorker_AssistedFactory extends WorkerAssistedFactory<ReminderSyncWorker> {
}
