/*
 * Builds ScheduleRuleEditorViewModel instances that need a caller-supplied group id and series id
 * plus a ScheduleRepository from an injected Provider; newInstance does the construction and get
 * feeds it the repository.
 */
package ru.pridetro.groupaa.ui.groups.schedule;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.ScheduleRepository;

public final class ScheduleRuleEditorViewModel_Factory {
  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  public ScheduleRuleEditorViewModel_Factory(
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
  }

  /**
   * The provider is asked once per call, so each view model gets whatever repository the provider
   * returns at that moment, shared or fresh.
   */
  public ScheduleRuleEditorViewModel get(String groupId, String seriesId) {
    return newInstance(groupId, seriesId, scheduleRepositoryProvider.get());
  }

  public static ScheduleRuleEditorViewModel_Factory create(
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    return new ScheduleRuleEditorViewModel_Factory(scheduleRepositoryProvider);
  }

  public static ScheduleRuleEditorViewModel newInstance(String groupId, String seriesId,
      ScheduleRepository scheduleRepository) {
    return new ScheduleRuleEditorViewModel(groupId, seriesId, scheduleRepository);
  }
}
