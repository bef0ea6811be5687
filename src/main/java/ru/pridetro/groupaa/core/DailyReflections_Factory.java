/*
 * Creates DailyReflections for Dagger, passing it an Android Context taken from the held provider
 * on each get call; nothing is cached, so every call constructs a new object.
 */
package ru.pridetro.groupaa.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyReflections_Factory implements Factory<DailyReflections> {
  private final Provider<Context> contextProvider;

  public DailyReflections_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DailyReflections get() {
    return newInstance(contextProvider.get());
  }

  public static DailyReflections_Factory create(Provider<Context> contextProvider) {
    return new DailyReflections_Factory(contextProvider);
  }

  /**
   * Direct construction path for callers that already hold a Context.
   */
  public static DailyReflections newInstance(Context context) {
    return new DailyReflections(context);
  }
}
