/*
 * Supplies KeyModule's constant true for GroupsListViewModel, boxed by get, through one shared
 * factory instance.
 */
package ru.pridetro.groupaa.ui.groups;

import dagger.internal.Factory;

public final class GroupsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupsListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create first reads it, and class initialization runs only once, even
   * across threads.
   */
  private static final class InstanceHolder {
    private static final GroupsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
