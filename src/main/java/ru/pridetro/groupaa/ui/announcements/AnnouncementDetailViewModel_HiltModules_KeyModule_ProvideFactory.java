/*
 * Wraps KeyModule.provide as a Dagger factory of Boolean, shared as one lazily created instance;
 * get boxes the constant true from the module so the key set entry for AnnouncementDetailViewModel
 * can be resolved.
 */
package ru.pridetro.groupaa.ui.announcements;

import dagger.internal.Factory;

public final class AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnnouncementDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
