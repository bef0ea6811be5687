/*
 * Builds GroupRepository objects for Dagger: create wraps an ApiService provider in a factory, and
 * each get reads that provider and hands the service to newInstance, which constructs a new
 * repository.
 */
package ru.pridetro.groupaa.repo;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.network.ApiService;

public final class GroupRepository_Factory implements Factory<GroupRepository> {
  private final Provider<ApiService> apiProvider;

  public GroupRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GroupRepository get() {
    return newInstance(apiProvider.get());
  }

  public static GroupRepository_Factory create(Provider<ApiService> apiProvider) {
    return new GroupRepository_Factory(apiProvider);
  }

  public static GroupRepository newInstance(ApiService api) {
    return new GroupRepository(api);
  }
}
