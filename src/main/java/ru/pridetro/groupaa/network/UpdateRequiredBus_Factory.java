/*
 * Supplies UpdateRequiredBus objects through the Dagger Factory interface; get delegates to
 * newInstance, so each call builds a new bus, while create always returns one shared factory.
 */
package ru.pridetro.groupaa.network;

import dagger.internal.Factory;

public final class UpdateRequiredBus_Factory implements Factory<UpdateRequiredBus> {
  @Override
  public UpdateRequiredBus get() {
    return newInstance();
  }

  public static UpdateRequiredBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UpdateRequiredBus newInstance() {
    return new UpdateRequiredBus();
  }

  /**
   * Holder class delays building the single stateless factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final UpdateRequiredBus_Factory INSTANCE = new UpdateRequiredBus_Factory();
  }
}
