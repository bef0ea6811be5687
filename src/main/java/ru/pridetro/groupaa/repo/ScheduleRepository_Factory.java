/*
 * Produces ScheduleRepository objects for Dagger. A stored ApiService provider is read on every
 * get, and the service is passed to the static newInstance, which constructs the repository;
 * create just wraps the provider.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class ScheduleRepository_Factory implements Factory<ScheduleRepository> {
  private final Provider<ApiService> apiProvider;

  public ScheduleRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ScheduleRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ScheduleRepository_Factory create(Provider<ApiService> apiProvider) {
    return new ScheduleRepository_Factory(apiProvider);
  }

  public static ScheduleRepository newInstance(ApiService api) {
    return new ScheduleRepository(api);
  }
}
