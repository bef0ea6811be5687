/*
 * Registers GroupsListViewModel with Hilt under its class key. BindsModule puts the injected view
 * model into the map marked HiltViewModelMap, and KeyModule puts true under the same key into the
 * key set Hilt checks before it creates the class.
 */
package ru.pridetro.groupaa.ui.groups;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupsListViewModel_HiltModules {
  private GroupsListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(GroupsListViewModel.class)
    public abstract ViewModel binds(GroupsListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(GroupsListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
