/*
 * Declares two Dagger modules that register ScheduleRuleEditorViewModel with Hilt's view model
 * maps, both keyed lazily by its class.
 */
package ru.pridetro.groupaa.ui.groups.schedule;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScheduleRuleEditorViewModel_HiltModules {
  private ScheduleRuleEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the assisted Factory, not a view model, into the assisted map as an Object, because the
     * view model needs groupId and seriesId that only the caller can supply.
     */
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(ScheduleRuleEditorViewModel.class)
    public abstract Object bind(ScheduleRuleEditorViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ScheduleRuleEditorViewModel.class)
    public static boolean provide() {
      // Marks the view model as present in the key map
      return true;
    }
  }
}
