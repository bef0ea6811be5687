package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.runBlocking
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.FeedRepository
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.FinanceRepository
import ru.pridetro.groupaa.repo.FormatRepository
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.ScheduleRepository
import ru.pridetro.groupaa.repo.ServicesRepository
import ru.pridetro.groupaa.repo.WorkingRepository
import ru.pridetro.groupaa.ui.StubClient

/** The group's view model over the app's repositories, as Hilt would build it for the route's groupId. */
internal fun StubClient.groupViewModel(groupId: String) = GroupDetailViewModel(
    SavedStateHandle(mapOf("groupId" to groupId)), GroupRepository(api), ScheduleRepository(api), ServicesRepository(api),
    FinanceRepository(api), FifthRepository(api), WorkingRepository(api), AnnouncementRepository(api), me, FeedRepository(api),
    FormatRepository(api),
)

/** A new group made by the logged-in user, who becomes its manager. */
internal fun StubClient.newGroup(): String = runBlocking { GroupRepository(api).create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва")).id }

/**
 * The logged-in user's access as the group card reports it. It is read once here, so a later login
 * does not change it.
 */
internal fun StubClient.access(groupId: String) = runBlocking { GroupRepository(api).card(groupId).access }
