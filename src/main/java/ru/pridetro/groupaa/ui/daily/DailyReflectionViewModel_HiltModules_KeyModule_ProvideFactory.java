/*
 * Exposes KeyModule.provide as a Dagger Boolean factory; create hands back one shared instance
 * built on first use by InstanceHolder, and get returns the module's constant true, boxed.
 */
package ru.pridetro.groupaa.ui.daily;

import dagger.internal.Factory;

public final class DailyReflectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DailyReflectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DailyReflectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DailyReflectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DailyReflectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
