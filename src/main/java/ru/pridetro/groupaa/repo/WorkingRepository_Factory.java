/*
 * Supplies WorkingRepository objects to Dagger. A Provider of ApiService is stored by create, and
 * every get reads that provider and passes the service to the static newInstance, which constructs
 * a new repository.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class WorkingRepository_Factory implements Factory<WorkingRepository> {
  private final Provider<ApiService> apiProvider;

  public WorkingRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WorkingRepository get() {
    return newInstance(apiProvider.get());
  }

  public static WorkingRepository_Factory create(Provider<ApiService> apiProvider) {
    return new WorkingRepository_Factory(apiProvider);
  }

  public static WorkingRepository newInstance(ApiService api) {
    return new WorkingRepository(api);
  }
}
