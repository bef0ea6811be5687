/*
 * Binds the assisted worker factory into a map of worker factories, keyed by UpdateCheckWorker's
 * fully qualified class name.
 */
package ru.pridetro.groupaa.update;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface UpdateCheckWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ru.pridetro.groupaa.update.UpdateCheckWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(UpdateCheckWorker_AssistedFactory factory);
}
