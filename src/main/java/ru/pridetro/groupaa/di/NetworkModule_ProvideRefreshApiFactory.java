/*
 * Exposes NetworkModule's provideRefreshApi method to Dagger as a factory for RefreshApi. On each
 * get call it pulls an OkHttpClient and a Json instance from its providers, hands both to the
 * module singleton, and checks the result.
 */
package ru.pridetro.groupaa.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import ru.pridetro.groupaa.network.RefreshApi;

public final class NetworkModule_ProvideRefreshApiFactory implements Factory<RefreshApi> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_ProvideRefreshApiFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public RefreshApi get() {
    return provideRefreshApi(clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideRefreshApiFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideRefreshApiFactory(clientProvider, jsonProvider);
  }

  public static RefreshApi provideRefreshApi(OkHttpClient client, Json json) {
    // checkNotNullFromProvides throws if the module method returns null, so a null RefreshApi
    // fails here instead of reaching the places it is injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshApi(client, json));
  }
}
