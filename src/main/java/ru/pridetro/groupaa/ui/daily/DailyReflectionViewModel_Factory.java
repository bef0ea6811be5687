/*
 * Creates DailyReflectionViewModel objects for Dagger. Each get call draws a DailyReflections from
 * the held provider and passes it to a new view model; any sharing of that DailyReflections comes
 * from its own binding, as nothing is cached here.
 */
package ru.pridetro.groupaa.ui.daily;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.core.DailyReflections;

public final class DailyReflectionViewModel_Factory implements Factory<DailyReflectionViewModel> {
  private final Provider<DailyReflections> dailyReflectionsProvider;

  public DailyReflectionViewModel_Factory(Provider<DailyReflections> dailyReflectionsProvider) {
    this.dailyReflectionsProvider = dailyReflectionsProvider;
  }

  @Override
  public DailyReflectionViewModel get() {
    return newInstance(dailyReflectionsProvider.get());
  }

  public static DailyReflectionViewModel_Factory create(
      Provider<DailyReflections> dailyReflectionsProvider) {
    return new DailyReflectionViewModel_Factory(dailyReflectionsProvider);
  }

  /**
   * Static constructor path that get delegates to.
   */
  public static DailyReflectionViewModel newInstance(DailyReflections dailyReflections) {
    return new DailyReflectionViewModel(dailyReflections);
  }
}
