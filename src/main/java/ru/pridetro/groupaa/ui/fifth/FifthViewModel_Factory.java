/*
 * Creates FifthViewModel objects from a provider of FifthRepository. get asks the provider on
 * every call and passes the result through newInstance to the constructor, so no view model is
 * reused between calls.
 */
package ru.pridetro.groupaa.ui.fifth;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.FifthRepository;

public final class FifthViewModel_Factory implements Factory<FifthViewModel> {
  private final Provider<FifthRepository> fifthRepositoryProvider;

  public FifthViewModel_Factory(Provider<FifthRepository> fifthRepositoryProvider) {
    this.fifthRepositoryProvider = fifthRepositoryProvider;
  }

  @Override
  public FifthViewModel get() {
    // If the provider throws, the exception passes straight out and no view model is built.
    return newInstance(fifthRepositoryProvider.get());
  }

  public static FifthViewModel_Factory create(
      Provider<FifthRepository> fifthRepositoryProvider) {
    return new FifthViewModel_Factory(fifthRepositoryProvider);
  }

  public static FifthViewModel newInstance(FifthRepository fifthRepository) {
    return new FifthViewModel(fifthRepository);
  }
}
