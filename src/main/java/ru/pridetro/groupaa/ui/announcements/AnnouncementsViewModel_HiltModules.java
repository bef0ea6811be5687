/*
 * Registers AnnouncementsViewModel with Hilt through two map entries under the same class key.
 * BindsModule adds the injected view model to the map marked HiltViewModelMap, and KeyModule adds
 * a true entry to the matching key set that Hilt checks before it creates that class.
 */
package ru.pridetro.groupaa.ui.announcements;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnnouncementsViewModel_HiltModules {
  private AnnouncementsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AnnouncementsViewModel.class)
    public abstract ViewModel binds(AnnouncementsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AnnouncementsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
