/*
 * Supplies FeedRepository to Dagger, building a new repository around the ApiService that the held
 * provider returns on every get call.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class FeedRepository_Factory implements Factory<FeedRepository> {
  private final Provider<ApiService> apiProvider;

  public FeedRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FeedRepository get() {
    return newInstance(apiProvider.get());
  }

  public static FeedRepository_Factory create(Provider<ApiService> apiProvider) {
    return new FeedRepository_Factory(apiProvider);
  }

  /**
   * Static entry that get delegates to, taking the ApiService directly.
   */
  public static FeedRepository newInstance(ApiService api) {
    return new FeedRepository(api);
  }
}
