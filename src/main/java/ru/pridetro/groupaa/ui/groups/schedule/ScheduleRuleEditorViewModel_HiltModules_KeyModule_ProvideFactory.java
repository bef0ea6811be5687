/*
 * Exposes KeyModule.provide as a Dagger Factory<Boolean>, with get and the static provide both
 * forwarding to it.
 */
package ru.pridetro.groupaa.ui.groups.schedule;

import dagger.internal.Factory;

public final class ScheduleRuleEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduleRuleEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduleRuleEditorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building the single shared instance until create first touches it, relying
   * on class initialization to run it once.
   */
  private static final class InstanceHolder {
    private static final ScheduleRuleEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduleRuleEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
