/*
 * Builds UpdateViewModel instances from four injected providers. create only stores the providers
 * and resolves nothing yet. Each get call then pulls one value from every provider and passes them
 * to newInstance, which calls the constructor. newInstance can also be called directly with
 * ready-made dependencies, which skips the providers entirely.
 */
package ru.pridetro.groupaa.ui.update;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.core.TokenStore;
import ru.pridetro.groupaa.network.UpdateRequiredBus;
import ru.pridetro.groupaa.repo.UpdateRepository;
import ru.pridetro.groupaa.update.ApkUpdateManager;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<UpdateRepository> updateRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<UpdateRequiredBus> busProvider;

  private final Provider<ApkUpdateManager> apkUpdateManagerProvider;

  public UpdateViewModel_Factory(Provider<UpdateRepository> updateRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<UpdateRequiredBus> busProvider,
      Provider<ApkUpdateManager> apkUpdateManagerProvider) {
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.busProvider = busProvider;
    this.apkUpdateManagerProvider = apkUpdateManagerProvider;
  }

  @Override
  public UpdateViewModel get() {
    // Every provider is asked again on each request, so whether two view models share a dependency
    // depends on that provider's scope. The argument order must match the UpdateViewModel
    // constructor.
    return newInstance(updateRepositoryProvider.get(), tokenStoreProvider.get(), busProvider.get(), apkUpdateManagerProvider.get());
  }

  /**
   * Static entry point that wraps the four providers in a new factory. A null provider is not
   * caught here and only fails later, when get calls it.
   */
  public static UpdateViewModel_Factory create(
      Provider<UpdateRepository> updateRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<UpdateRequiredBus> busProvider,
      Provider<ApkUpdateManager> apkUpdateManagerProvider) {
    return new UpdateViewModel_Factory(updateRepositoryProvider, tokenStoreProvider, busProvider, apkUpdateManagerProvider);
  }

  public static UpdateViewModel newInstance(UpdateRepository updateRepository,
      TokenStore tokenStore, UpdateRequiredBus bus, ApkUpdateManager apkUpdateManager) {
    return new UpdateViewModel(updateRepository, tokenStore, bus, apkUpdateManager);
  }
}
