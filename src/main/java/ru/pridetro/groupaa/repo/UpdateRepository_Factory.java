/*
 * Builds UpdateRepository objects for Dagger: the factory holds an ApiService provider, and each
 * get resolves it at call time and hands the service to newInstance, which calls the constructor.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
  private final Provider<ApiService> apiProvider;

  public UpdateRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public UpdateRepository get() {
    return newInstance(apiProvider.get());
  }

  public static UpdateRepository_Factory create(Provider<ApiService> apiProvider) {
    return new UpdateRepository_Factory(apiProvider);
  }

  public static UpdateRepository newInstance(ApiService api) {
    return new UpdateRepository(api);
  }
}
