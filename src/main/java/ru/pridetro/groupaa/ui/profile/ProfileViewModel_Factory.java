/*
 * Supplies ProfileViewModel instances to Dagger from two injected providers, for MeRepository and
 * AuthRepository. get fetches one object from each and passes them to newInstance, which calls the
 * constructor; create is a static way to build the factory from the same providers.
 */
package ru.pridetro.groupaa.ui.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.AuthRepository;
import ru.pridetro.groupaa.repo.MeRepository;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<MeRepository> meRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public ProfileViewModel_Factory(Provider<MeRepository> meRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.meRepositoryProvider = meRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(meRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<MeRepository> meRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProfileViewModel_Factory(meRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Argument order must match the ProfileViewModel constructor, MeRepository first and
   * AuthRepository second; get and create follow the same order.
   */
  public static ProfileViewModel newInstance(MeRepository meRepository,
      AuthRepository authRepository) {
    return new ProfileViewModel(meRepository, authRepository);
  }
}
