/*
 * Builds UpdateRequiredInterceptor objects for Dagger: the factory keeps a Provider of
 * UpdateRequiredBus, and each get asks that provider for a bus and hands it to newInstance, which
 * calls the constructor.
 */
package ru.pridetro.groupaa.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateRequiredInterceptor_Factory implements Factory<UpdateRequiredInterceptor> {
  private final Provider<UpdateRequiredBus> busProvider;

  public UpdateRequiredInterceptor_Factory(Provider<UpdateRequiredBus> busProvider) {
    this.busProvider = busProvider;
  }

  @Override
  public UpdateRequiredInterceptor get() {
    // The bus is fetched at call time, so the provider decides whether interceptors share one bus.
    return newInstance(busProvider.get());
  }

  public static UpdateRequiredInterceptor_Factory create(Provider<UpdateRequiredBus> busProvider) {
    return new UpdateRequiredInterceptor_Factory(busProvider);
  }

  public static UpdateRequiredInterceptor newInstance(UpdateRequiredBus bus) {
    return new UpdateRequiredInterceptor(bus);
  }
}
