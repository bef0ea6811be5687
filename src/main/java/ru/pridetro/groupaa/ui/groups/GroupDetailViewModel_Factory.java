/*
 * Connects the injection graph to GroupDetailViewModel. create wraps the eleven providers in a
 * factory, which keeps them in final fields that never change. Each call to get draws one value
 * from every provider and forwards them through newInstance to the view model constructor. The
 * factory holds no other state, so the same object can serve any number of get calls.
 */
package ru.pridetro.groupaa.ui.groups;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pridetro.groupaa.repo.AnnouncementRepository;
import ru.pridetro.groupaa.repo.FeedRepository;
import ru.pridetro.groupaa.repo.FifthRepository;
import ru.pridetro.groupaa.repo.FinanceRepository;
import ru.pridetro.groupaa.repo.FormatRepository;
import ru.pridetro.groupaa.repo.GroupRepository;
import ru.pridetro.groupaa.repo.MeRepository;
import ru.pridetro.groupaa.repo.ScheduleRepository;
import ru.pridetro.groupaa.repo.ServicesRepository;
import ru.pridetro.groupaa.repo.WorkingRepository;

/**
 * Builds a GroupDetailViewModel from eleven providers. The SavedStateHandle comes first, so each
 * instance can read the navigation arguments of its own screen. Every get builds a new view model
 * and asks each provider again.
 */
public final class GroupDetailViewModel_Factory implements Factory<GroupDetailViewModel> {
  /**
   * Queried first in get. Because Java evaluates arguments left to right, a failure here stops the
   * call before any repository is requested.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This field and the nine below hold one provider per repository, in the order the view model
   * constructor takes them, and each is read only inside get.
   */
  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private final Provider<ServicesRepository> servicesRepositoryProvider;

  private final Provider<FinanceRepository> financeRepositoryProvider;

  private final Provider<FifthRepository> fifthRepositoryProvider;

  private final Provider<WorkingRepository> workingRepositoryProvider;

  private final Provider<AnnouncementRepository> announcementRepositoryProvider;

  private final Provider<MeRepository> meRepositoryProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  /**
   * Queried last in get; if it throws, the ten values already drawn are dropped and no view model
   * is built.
   */
  private final Provider<FormatRepository> formatRepositoryProvider;

  /**
   * Stores the providers as given without checking them, so a null provider shows up only as a
   * NullPointerException when get later calls it, not here.
   */
  public GroupDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<FinanceRepository> financeRepositoryProvider,
      Provider<FifthRepository> fifthRepositoryProvider,
      Provider<WorkingRepository> workingRepositoryProvider,
      Provider<AnnouncementRepository> announcementRepositoryProvider,
      Provider<MeRepository> meRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<FormatRepository> formatRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.servicesRepositoryProvider = servicesRepositoryProvider;
    this.financeRepositoryProvider = financeRepositoryProvider;
    this.fifthRepositoryProvider = fifthRepositoryProvider;
    this.workingRepositoryProvider = workingRepositoryProvider;
    this.announcementRepositoryProvider = announcementRepositoryProvider;
    this.meRepositoryProvider = meRepositoryProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.formatRepositoryProvider = formatRepositoryProvider;
  }

  @Override
  public GroupDetailViewModel get() {
    // The eleven arguments are positional and several share a similar Repository type name. The
    // order must match newInstance and the constructor exactly, or dependencies get crossed
    // without any visible error.
    return newInstance(savedStateHandleProvider.get(), groupRepositoryProvider.get(), scheduleRepositoryProvider.get(), servicesRepositoryProvider.get(), financeRepositoryProvider.get(), fifthRepositoryProvider.get(), workingRepositoryProvider.get(), announcementRepositoryProvider.get(), meRepositoryProvider.get(), feedRepositoryProvider.get(), formatRepositoryProvider.get());
  }

  /**
   * Only stores the eleven providers. No repository is created until get is called.
   */
  public static GroupDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<FinanceRepository> financeRepositoryProvider,
      Provider<FifthRepository> fifthRepositoryProvider,
      Provider<WorkingRepository> workingRepositoryProvider,
      Provider<AnnouncementRepository> announcementRepositoryProvider,
      Provider<MeRepository> meRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<FormatRepository> formatRepositoryProvider) {
    // Delegates to the public constructor, so a factory from create behaves exactly like one built
    // directly.
    return new GroupDetailViewModel_Factory(savedStateHandleProvider, groupRepositoryProvider, scheduleRepositoryProvider, servicesRepositoryProvider, financeRepositoryProvider, fifthRepositoryProvider, workingRepositoryProvider, announcementRepositoryProvider, meRepositoryProvider, feedRepositoryProvider, formatRepositoryProvider);
  }

  /**
   * Builds directly from eleven ready instances. The parameter order mirrors the
   * GroupDetailViewModel constructor, so adding or reordering a dependency means changing the
   * constructor, get and create together.
   */
  public static GroupDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      GroupRepository groupRepository, ScheduleRepository scheduleRepository,
      ServicesRepository servicesRepository, FinanceRepository financeRepository,
      FifthRepository fifthRepository, WorkingRepository workingRepository,
      AnnouncementRepository announcementRepository, MeRepository meRepository,
      FeedRepository feedRepository, FormatRepository formatRepository) {
    // No provider is involved on this path, so every dependency, including the SavedStateHandle,
    // must already exist when it is called.
    return new GroupDetailViewModel(savedStateHandle, groupRepository, scheduleRepository, servicesRepository, financeRepository, fifthRepository, workingRepository, announcementRepository, meRepository, feedRepository, formatRepository);
  }
}
