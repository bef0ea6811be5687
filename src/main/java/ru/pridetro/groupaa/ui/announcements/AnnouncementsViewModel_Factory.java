/*
 * Creates AnnouncementsViewModel objects for the injection graph from four providers:
 * announcement, geo and current-user repositories and a token store. The constructor and create
 * only keep the providers. get asks each provider for an instance and hands the four to
 * newInstance, which calls the view model constructor. Nothing is cached here, so each get returns
 * a new view model.
 */
package ru.pridetro.groupaa.ui.announcements;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.core.TokenStore;
import ru.pridetro.groupaa.repo.AnnouncementRepository;
import ru.pridetro.groupaa.repo.GeoRepository;
import ru.pridetro.groupaa.repo.MeRepository;

public final class AnnouncementsViewModel_Factory implements Factory<AnnouncementsViewModel> {
  private final Provider<AnnouncementRepository> announcementRepositoryProvider;

  private final Provider<GeoRepository> geoRepositoryProvider;

  private final Provider<MeRepository> meRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public AnnouncementsViewModel_Factory(
      Provider<AnnouncementRepository> announcementRepositoryProvider,
      Provider<GeoRepository> geoRepositoryProvider, Provider<MeRepository> meRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.announcementRepositoryProvider = announcementRepositoryProvider;
    this.geoRepositoryProvider = geoRepositoryProvider;
    this.meRepositoryProvider = meRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public AnnouncementsViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in this order; if one
    // throws, the ones after it are never called and no view model is built.
    return newInstance(announcementRepositoryProvider.get(), geoRepositoryProvider.get(), meRepositoryProvider.get(), tokenStoreProvider.get());
  }

  public static AnnouncementsViewModel_Factory create(
      Provider<AnnouncementRepository> announcementRepositoryProvider,
      Provider<GeoRepository> geoRepositoryProvider, Provider<MeRepository> meRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new AnnouncementsViewModel_Factory(announcementRepositoryProvider, geoRepositoryProvider, meRepositoryProvider, tokenStoreProvider);
  }

  public static AnnouncementsViewModel newInstance(AnnouncementRepository announcementRepository,
      GeoRepository geoRepository, MeRepository meRepository, TokenStore tokenStore) {
    return new AnnouncementsViewModel(announcementRepository, geoRepository, meRepository, tokenStore);
  }
}
