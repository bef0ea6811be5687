/*
 * Creates CreateGroupViewModel objects from providers of the group and geo repositories. The
 * constructor and create only store the providers. get resolves both at call time and passes them
 * through newInstance, so each get yields a new view model and nothing is held between calls.
 */
package ru.pridetro.groupaa.ui.groups;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.GeoRepository;
import ru.pridetro.groupaa.repo.GroupRepository;

public final class CreateGroupViewModel_Factory implements Factory<CreateGroupViewModel> {
  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<GeoRepository> geoRepositoryProvider;

  public CreateGroupViewModel_Factory(Provider<GroupRepository> groupRepositoryProvider,
      Provider<GeoRepository> geoRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.geoRepositoryProvider = geoRepositoryProvider;
  }

  @Override
  public CreateGroupViewModel get() {
    // The group repository is resolved before the geo repository, matching the constructor's
    // parameter order; if the group provider throws, the geo provider is never asked.
    return newInstance(groupRepositoryProvider.get(), geoRepositoryProvider.get());
  }

  public static CreateGroupViewModel_Factory create(Provider<GroupRepository> groupRepositoryProvider,
      Provider<GeoRepository> geoRepositoryProvider) {
    return new CreateGroupViewModel_Factory(groupRepositoryProvider, geoRepositoryProvider);
  }

  public static CreateGroupViewModel newInstance(GroupRepository groupRepository,
      GeoRepository geoRepository) {
    return new CreateGroupViewModel(groupRepository, geoRepository);
  }
}
