/*
 * Registers DailyReflectionViewModel with Hilt through two Dagger modules: BindsModule maps the
 * ViewModel binding under the class key, and KeyModule adds that same class key to the key set, so
 * both LazyClassKey annotations must name the same class.
 */
package ru.pridetro.groupaa.ui.daily;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DailyReflectionViewModel_HiltModules {
  private DailyReflectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DailyReflectionViewModel.class)
    public abstract ViewModel binds(DailyReflectionViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DailyReflectionViewModel.class)
    public static boolean provide() {
      // Marker value; only the key matters.
      return true;
    }
  }
}
