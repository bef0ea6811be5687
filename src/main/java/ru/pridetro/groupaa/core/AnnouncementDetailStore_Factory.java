/*
 * Gives Dagger one shared factory for AnnouncementDetailStore, and each get call constructs a new
 * store, since nothing is cached here.
 */
package ru.pridetro.groupaa.core;

import dagger.internal.Factory;

public final class AnnouncementDetailStore_Factory implements Factory<AnnouncementDetailStore> {
  @Override
  public AnnouncementDetailStore get() {
    return newInstance();
  }

  public static AnnouncementDetailStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnnouncementDetailStore newInstance() {
    return new AnnouncementDetailStore();
  }

  /**
   * INSTANCE is created on first use of create, through JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final AnnouncementDetailStore_Factory INSTANCE = new AnnouncementDetailStore_Factory();
  }
}
