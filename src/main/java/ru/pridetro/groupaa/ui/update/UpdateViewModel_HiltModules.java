/*
 * Registers UpdateViewModel with Hilt's view model support. BindsModule puts the class into the
 * map of ViewModel bindings under a lazy class key. KeyModule adds the same key to the key set, so
 * the class can be created through Hilt.
 */
package ru.pridetro.groupaa.ui.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateViewModel_HiltModules {
  /**
   * The private constructor blocks instances, because the class only groups the two modules.
   */
  private UpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(UpdateViewModel.class)
    public abstract ViewModel binds(UpdateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(UpdateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
