/*
 * Supplies FormatRepository to Dagger: each get call fetches an ApiService from the stored
 * provider and wraps it in a new repository, with no caching in this class.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class FormatRepository_Factory implements Factory<FormatRepository> {
  private final Provider<ApiService> apiProvider;

  public FormatRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FormatRepository get() {
    return newInstance(apiProvider.get());
  }

  public static FormatRepository_Factory create(Provider<ApiService> apiProvider) {
    return new FormatRepository_Factory(apiProvider);
  }

  /**
   * Static entry that get delegates to, taking the ApiService directly.
   */
  public static FormatRepository newInstance(ApiService api) {
    return new FormatRepository(api);
  }
}
