/*
 * Supplies FifthRepository objects to Dagger. The factory stores a Provider of ApiService; get
 * resolves that provider at call time and hands the service to newInstance, so each call
 * constructs a new repository.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class FifthRepository_Factory implements Factory<FifthRepository> {
  private final Provider<ApiService> apiProvider;

  public FifthRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FifthRepository get() {
    return newInstance(apiProvider.get());
  }

  public static FifthRepository_Factory create(Provider<ApiService> apiProvider) {
    return new FifthRepository_Factory(apiProvider);
  }

  public static FifthRepository newInstance(ApiService api) {
    return new FifthRepository(api);
  }
}
