/*
 * Builds CurrentCity objects for Dagger from three held providers: a MeRepository, a GeoRepository
 * and a TokenStore. Each get call asks all three for a value, in that order, and passes them to a
 * new CurrentCity. Whether those values are shared or fresh depends on how each provider is bound,
 * not on this class.
 */
package ru.pridetro.groupaa.core;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.GeoRepository;
import ru.pridetro.groupaa.repo.MeRepository;

public final class CurrentCity_Factory implements Factory<CurrentCity> {
  private final Provider<MeRepository> meRepositoryProvider;

  private final Provider<GeoRepository> geoRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public CurrentCity_Factory(Provider<MeRepository> meRepositoryProvider,
      Provider<GeoRepository> geoRepositoryProvider, Provider<TokenStore> tokenStoreProvider) {
    this.meRepositoryProvider = meRepositoryProvider;
    this.geoRepositoryProvider = geoRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public CurrentCity get() {
    return newInstance(meRepositoryProvider.get(), geoRepositoryProvider.get(), tokenStoreProvider.get());
  }

  public static CurrentCity_Factory create(Provider<MeRepository> meRepositoryProvider,
      Provider<GeoRepository> geoRepositoryProvider, Provider<TokenStore> tokenStoreProvider) {
    return new CurrentCity_Factory(meRepositoryProvider, geoRepositoryProvider, tokenStoreProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies; get delegates here after
   * resolving its providers.
   */
  public static CurrentCity newInstance(MeRepository meRepository, GeoRepository geoRepository,
      TokenStore tokenStore) {
    return new CurrentCity(meRepository, geoRepository, tokenStore);
  }
}
