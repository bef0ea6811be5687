/*
 * Supplies HomeViewModel instances to Dagger: get pulls a MeRepository from the injected provider
 * and hands it to newInstance, which calls the constructor, while create is the static way to wrap
 * a provider in a new factory.
 */
package ru.pridetro.groupaa.ui.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.MeRepository;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<MeRepository> meRepositoryProvider;

  public HomeViewModel_Factory(Provider<MeRepository> meRepositoryProvider) {
    this.meRepositoryProvider = meRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(meRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<MeRepository> meRepositoryProvider) {
    return new HomeViewModel_Factory(meRepositoryProvider);
  }

  public static HomeViewModel newInstance(MeRepository meRepository) {
    return new HomeViewModel(meRepository);
  }
}
