/*
 * Creates ApkUpdateManager objects from a Context provider. get resolves the Context on each call
 * and hands it to newInstance, which runs the constructor. create builds the factory around the
 * provider.
 */
package ru.pridetro.groupaa.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApkUpdateManager_Factory implements Factory<ApkUpdateManager> {
  private final Provider<Context> contextProvider;

  public ApkUpdateManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApkUpdateManager get() {
    return newInstance(contextProvider.get());
  }

  public static ApkUpdateManager_Factory create(Provider<Context> contextProvider) {
    return new ApkUpdateManager_Factory(contextProvider);
  }

  public static ApkUpdateManager newInstance(Context context) {
    return new ApkUpdateManager(context);
  }
}
