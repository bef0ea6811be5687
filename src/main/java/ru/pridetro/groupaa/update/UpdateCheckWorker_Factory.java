/*
 * Builds UpdateCheckWorker instances from a mix of runtime and injected arguments. The caller of
 * get supplies Context and WorkerParameters. The repository, token store and bus come from
 * providers, which are resolved on each call. Because get needs those two runtime arguments, the
 * class implements no Factory interface. create stores the three providers, and newInstance runs
 * the constructor.
 */
package ru.pridetro.groupaa.update;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pridetro.groupaa.core.TokenStore;
import ru.pridetro.groupaa.network.UpdateRequiredBus;
import ru.pridetro.groupaa.repo.UpdateRepository;

public final class UpdateCheckWorker_Factory {
  private final Provider<UpdateRepository> updateRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<UpdateRequiredBus> busProvider;

  public UpdateCheckWorker_Factory(Provider<UpdateRepository> updateRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<UpdateRequiredBus> busProvider) {
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.busProvider = busProvider;
  }

  /**
   * Each call resolves all three providers again and passes them after context and params, in the
   * order the constructor expects.
   */
  public UpdateCheckWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, updateRepositoryProvider.get(), tokenStoreProvider.get(), busProvider.get());
  }

  public static UpdateCheckWorker_Factory create(
      Provider<UpdateRepository> updateRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<UpdateRequiredBus> busProvider) {
    return new UpdateCheckWorker_Factory(updateRepositoryProvider, tokenStoreProvider, busProvider);
  }

  public static UpdateCheckWorker newInstance(Context context, WorkerParameters params,
      UpdateRepository updateRepository, TokenStore tokenStore, UpdateRequiredBus bus) {
    return new UpdateCheckWorker(context, params, updateRepository, tokenStore, bus);
  }
}
