/*
 * Registers FifthViewModel with Hilt under its class key. BindsModule puts the injected view model
 * into the map marked HiltViewModelMap, and KeyModule puts true under the same key into the key
 * set Hilt checks before creating the class.
 */
package ru.pridetro.groupaa.ui.fifth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FifthViewModel_HiltModules {
  private FifthViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(FifthViewModel.class)
    public abstract ViewModel binds(FifthViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(FifthViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
