/*
 * Supplies KeyModule's constant true for FifthViewModel, boxed by get, through one shared factory
 * instance.
 */
package ru.pridetro.groupaa.ui.fifth;

import dagger.internal.Factory;

public final class FifthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FifthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FifthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create first reads it, and class initialization runs only once, even
   * across threads.
   */
  private static final class InstanceHolder {
    private static final FifthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FifthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
