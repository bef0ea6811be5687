/*
 * Sets a GroupAAApp's workerFactory field: the Provider kept at construction is asked for a
 * HiltWorkerFactory on each injectMembers call, and the static injectWorkerFactory does the
 * assignment.
 */
package ru.pridetro.groupaa;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAAApp_MembersInjector implements MembersInjector<GroupAAApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public GroupAAApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<GroupAAApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new GroupAAApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(GroupAAApp instance) {
    // Queries the provider anew on every call, so each injection receives whatever instance the
    // provider returns then.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(GroupAAApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
