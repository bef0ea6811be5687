/*
 * Builds AnnouncementRepository objects for Dagger from an ApiService provider: create wraps the
 * provider in a new factory, and each get fetches the service from it and passes it to
 * newInstance, which calls the constructor.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class AnnouncementRepository_Factory implements Factory<AnnouncementRepository> {
  private final Provider<ApiService> apiProvider;

  public AnnouncementRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AnnouncementRepository get() {
    return newInstance(apiProvider.get());
  }

  public static AnnouncementRepository_Factory create(Provider<ApiService> apiProvider) {
    return new AnnouncementRepository_Factory(apiProvider);
  }

  public static AnnouncementRepository newInstance(ApiService api) {
    return new AnnouncementRepository(api);
  }
}
