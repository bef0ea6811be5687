/*
 * Builds TokenAuthenticator objects for Dagger from a RefreshApi provider and a TokenStore
 * provider. Each get call reads both providers, RefreshApi first, and constructs a new
 * authenticator; create only stores the providers and resolves nothing.
 */
package ru.pridetro.groupaa.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.core.TokenStore;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<RefreshApi> refreshApiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public TokenAuthenticator_Factory(Provider<RefreshApi> refreshApiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.refreshApiProvider = refreshApiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public TokenAuthenticator get() {
    return newInstance(refreshApiProvider.get(), tokenStoreProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<RefreshApi> refreshApiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new TokenAuthenticator_Factory(refreshApiProvider, tokenStoreProvider);
  }

  /**
   * Static construction path that takes ready dependencies and bypasses the providers; get
   * delegates to it.
   */
  public static TokenAuthenticator newInstance(RefreshApi refreshApi, TokenStore tokenStore) {
    return new TokenAuthenticator(refreshApi, tokenStore);
  }
}
