/*
 * Supplies KeyModule's constant true for GroupDetailViewModel, boxed by get, through one shared
 * factory instance.
 */
package ru.pridetro.groupaa.ui.groups;

import dagger.internal.Factory;

public final class GroupDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create first reads it, and class initialization runs only once, even
   * across threads.
   */
  private static final class InstanceHolder {
    private static final GroupDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
