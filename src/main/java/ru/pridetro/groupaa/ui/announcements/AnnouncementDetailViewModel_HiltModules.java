/*
 * Registers AnnouncementDetailViewModel with Hilt through two Dagger modules: BindsModule enters
 * it into the ViewModel map keyed by its class, and KeyModule enters the same class key into the
 * key set.
 */
package ru.pridetro.groupaa.ui.announcements;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnnouncementDetailViewModel_HiltModules {
  private AnnouncementDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AnnouncementDetailViewModel.class)
    public abstract ViewModel binds(AnnouncementDetailViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AnnouncementDetailViewModel.class)
    public static boolean provide() {
      // The value is always true and only marks that the key is present; the entry carries no
      // other data.
      return true;
    }
  }
}
