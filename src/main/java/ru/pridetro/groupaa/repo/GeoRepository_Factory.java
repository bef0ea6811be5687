/*
 * Creates GeoRepository objects for Dagger. get asks the stored ApiService provider for a service
 * on each call and passes it to newInstance, which runs the constructor; create returns a new
 * factory.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class GeoRepository_Factory implements Factory<GeoRepository> {
  private final Provider<ApiService> apiProvider;

  public GeoRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GeoRepository get() {
    return newInstance(apiProvider.get());
  }

  public static GeoRepository_Factory create(Provider<ApiService> apiProvider) {
    return new GeoRepository_Factory(apiProvider);
  }

  public static GeoRepository newInstance(ApiService api) {
    return new GeoRepository(api);
  }
}
