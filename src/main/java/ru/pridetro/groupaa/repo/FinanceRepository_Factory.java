/*
 * Produces FinanceRepository objects for Dagger. A Provider of ApiService is held in a field, and
 * every get reads it and forwards the result to the static newInstance, which constructs the
 * repository; create only wraps the provider.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class FinanceRepository_Factory implements Factory<FinanceRepository> {
  private final Provider<ApiService> apiProvider;

  public FinanceRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FinanceRepository get() {
    return newInstance(apiProvider.get());
  }

  public static FinanceRepository_Factory create(Provider<ApiService> apiProvider) {
    return new FinanceRepository_Factory(apiProvider);
  }

  public static FinanceRepository newInstance(ApiService api) {
    return new FinanceRepository(api);
  }
}
