/*
 * Creates GroupsListViewModel objects from a provider of GroupRepository. get asks the provider on
 * every call and passes the result through newInstance to the constructor, so each call returns a
 * new view model.
 */
package ru.pridetro.groupaa.ui.groups;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.GroupRepository;

public final class GroupsListViewModel_Factory implements Factory<GroupsListViewModel> {
  private final Provider<GroupRepository> groupRepositoryProvider;

  public GroupsListViewModel_Factory(Provider<GroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public GroupsListViewModel get() {
    // Whether view models share one repository depends on the provider's scope, not on this
    // factory.
    return newInstance(groupRepositoryProvider.get());
  }

  public static GroupsListViewModel_Factory create(
      Provider<GroupRepository> groupRepositoryProvider) {
    return new GroupsListViewModel_Factory(groupRepositoryProvider);
  }

  public static GroupsListViewModel newInstance(GroupRepository groupRepository) {
    return new GroupsListViewModel(groupRepository);
  }
}
