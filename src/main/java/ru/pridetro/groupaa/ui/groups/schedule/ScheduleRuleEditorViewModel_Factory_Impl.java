/*
 * Adapts ScheduleRuleEditorViewModel_Factory to the ScheduleRuleEditorViewModel.Factory interface:
 * create(groupId, seriesId) forwards to the delegate's get, and the static methods wrap a new
 * adapter in a Dagger InstanceFactory.
 */
package ru.pridetro.groupaa.ui.groups.schedule;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ScheduleRuleEditorViewModel_Factory_Impl implements ScheduleRuleEditorViewModel.Factory {
  private final ScheduleRuleEditorViewModel_Factory delegateFactory;

  ScheduleRuleEditorViewModel_Factory_Impl(ScheduleRuleEditorViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ScheduleRuleEditorViewModel create(String groupId, String seriesId) {
    return delegateFactory.get(groupId, seriesId);
  }

  public static Provider<ScheduleRuleEditorViewModel.Factory> create(
      ScheduleRuleEditorViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleRuleEditorViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same body as the static create above; only the declared return type differs, a dagger.internal
   * Provider instead of a javax.inject one.
   */
  public static dagger.internal.Provider<ScheduleRuleEditorViewModel.Factory> createFactoryProvider(
      ScheduleRuleEditorViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleRuleEditorViewModel_Factory_Impl(delegateFactory));
  }
}
