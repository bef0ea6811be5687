/*
 * Creates ServicesRepository objects for Dagger. get pulls an ApiService from the provider held in
 * a field and forwards it to newInstance, so each call yields a new repository; create returns a
 * new factory.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class ServicesRepository_Factory implements Factory<ServicesRepository> {
  private final Provider<ApiService> apiProvider;

  public ServicesRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ServicesRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ServicesRepository_Factory create(Provider<ApiService> apiProvider) {
    return new ServicesRepository_Factory(apiProvider);
  }

  public static ServicesRepository newInstance(ApiService api) {
    return new ServicesRepository(api);
  }
}
