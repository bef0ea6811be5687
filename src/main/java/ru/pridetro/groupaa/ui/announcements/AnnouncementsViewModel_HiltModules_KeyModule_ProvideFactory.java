/*
 * Supplies KeyModule's constant true for AnnouncementsViewModel, boxed by get, through one shared
 * factory instance.
 */
package ru.pridetro.groupaa.ui.announcements;

import dagger.internal.Factory;

public final class AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnnouncementsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create first reads it, and class initialization runs only once, even
   * across threads.
   */
  private static final class InstanceHolder {
    private static final AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
