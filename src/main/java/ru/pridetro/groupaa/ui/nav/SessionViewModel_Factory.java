/*
 * Supplies SessionViewModel instances to Dagger from three injected providers, for AuthRepository,
 * MeRepository and TokenStore. get fetches one object from each provider in that order and passes
 * them to newInstance, which calls the constructor with the same argument order; create is a
 * static way to build the factory from the providers.
 */
package ru.pridetro.groupaa.ui.nav;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.core.TokenStore;
import ru.pridetro.groupaa.repo.AuthRepository;
import ru.pridetro.groupaa.repo.MeRepository;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<MeRepository> meRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public SessionViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<MeRepository> meRepositoryProvider, Provider<TokenStore> tokenStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.meRepositoryProvider = meRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public SessionViewModel get() {
    // Each call to get asks every provider again, so whether the three dependencies are shared
    // between view models or fresh depends on how those providers are scoped.
    return newInstance(authRepositoryProvider.get(), meRepositoryProvider.get(), tokenStoreProvider.get());
  }

  public static SessionViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<MeRepository> meRepositoryProvider, Provider<TokenStore> tokenStoreProvider) {
    return new SessionViewModel_Factory(authRepositoryProvider, meRepositoryProvider, tokenStoreProvider);
  }

  public static SessionViewModel newInstance(AuthRepository authRepository,
      MeRepository meRepository, TokenStore tokenStore) {
    return new SessionViewModel(authRepository, meRepository, tokenStore);
  }
}
