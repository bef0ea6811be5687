/*
 * Creates AnnouncementDetailViewModel instances for Dagger. Each get call fetches an
 * AnnouncementDetailStore from the held provider and passes it to a new view model; whether that
 * store is shared between view models depends on its own binding, since this class caches nothing.
 */
package ru.pridetro.groupaa.ui.announcements;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.core.AnnouncementDetailStore;

public final class AnnouncementDetailViewModel_Factory implements Factory<AnnouncementDetailViewModel> {
  private final Provider<AnnouncementDetailStore> storeProvider;

  public AnnouncementDetailViewModel_Factory(Provider<AnnouncementDetailStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public AnnouncementDetailViewModel get() {
    return newInstance(storeProvider.get());
  }

  public static AnnouncementDetailViewModel_Factory create(
      Provider<AnnouncementDetailStore> storeProvider) {
    return new AnnouncementDetailViewModel_Factory(storeProvider);
  }

  /**
   * Direct path taking the store itself; get delegates here.
   */
  public static AnnouncementDetailViewModel newInstance(AnnouncementDetailStore store) {
    return new AnnouncementDetailViewModel(store);
  }
}
