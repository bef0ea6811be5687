/*
 * Supplies OnboardingViewModel instances to Dagger by taking a MeRepository from the injected
 * provider in get and passing it to newInstance, which runs the constructor.
 */
package ru.pridetro.groupaa.ui.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.MeRepository;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<MeRepository> meRepositoryProvider;

  public OnboardingViewModel_Factory(Provider<MeRepository> meRepositoryProvider) {
    this.meRepositoryProvider = meRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return newInstance(meRepositoryProvider.get());
  }

  /**
   * Wraps the provider without calling it, so no repository is requested until get runs.
   */
  public static OnboardingViewModel_Factory create(Provider<MeRepository> meRepositoryProvider) {
    return new OnboardingViewModel_Factory(meRepositoryProvider);
  }

  public static OnboardingViewModel newInstance(MeRepository meRepository) {
    return new OnboardingViewModel(meRepository);
  }
}
