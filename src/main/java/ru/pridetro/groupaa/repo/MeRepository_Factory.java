/*
 * Supplies MeRepository objects to Dagger. The factory keeps a Provider of ApiService, and get
 * fetches the service when called and passes it to newInstance, which calls the constructor.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class MeRepository_Factory implements Factory<MeRepository> {
  private final Provider<ApiService> apiProvider;

  public MeRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MeRepository get() {
    return newInstance(apiProvider.get());
  }

  public static MeRepository_Factory create(Provider<ApiService> apiProvider) {
    return new MeRepository_Factory(apiProvider);
  }

  public static MeRepository newInstance(ApiService api) {
    return new MeRepository(api);
  }
}
