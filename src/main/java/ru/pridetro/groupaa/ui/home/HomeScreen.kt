package ru.pridetro.groupaa.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.core.SobrietyFormat
import ru.pridetro.groupaa.domain.Sobriety
import ru.pridetro.groupaa.network.dto.AnnouncementDto
import ru.pridetro.groupaa.network.dto.MeetingItemDto
import ru.pridetro.groupaa.network.dto.MyFunctionDto
import ru.pridetro.groupaa.network.dto.MyServiceDto
import ru.pridetro.groupaa.network.dto.SobrietyDto
import ru.pridetro.groupaa.ui.announcements.AnnouncementContent
import ru.pridetro.groupaa.ui.common.EmptyState
import ru.pridetro.groupaa.ui.common.ErrorState
import ru.pridetro.groupaa.ui.common.FlatRow
import ru.pridetro.groupaa.ui.common.InitialBadge
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.common.UiState
import ru.pridetro.groupaa.ui.theme.Spacing

/** Главная: домашняя группа, ближайшие собрания, мои служения, счётчик трезвости, объявления, юбилеи, мои функции. */
@Composable
fun HomeScreen(onOpenGroup: (String) -> Unit, model: HomeViewModel = hiltViewModel()) {
    val state by model.state.collectAsState()
    val functions by model.functions.collectAsState()

    when (val s = state) {
        is UiState.Loading -> LoadingBox()
        is UiState.Error -> ErrorState(s.message, onRetry = model::refresh)
        is UiState.Success -> {
            val home = s.data
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(Spacing.md),
                verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            ) {
                home.sobriety?.let { item { HomeScreenSobrietyCard(it) } }

                val group = home.homeGroup
                if (group == null) {
                    item { EmptyState("Домашняя группа не выбрана. Найдите свою группу во вкладке «Группы»") }
                } else {
                    item {
                        FlatRow(
                            title = group.name,
                            subtitle = group.cityName,
                            leading = { InitialBadge(group.name) },
                            onClick = { onOpenGroup(group.id) },
                            showChevron = true,
                        )
                    }
                }

                if (home.nextMeetings.isNotEmpty()) {
                    item { HomeScreenSectionTitle("Ближайшие собрания") }
                    // Keys are prefixed per section, so ids of different kinds never collide in one list.
                    items(home.nextMeetings, key = { "meeting:" + it.ref }) { HomeScreenMeetingItem(it) }
                }
                if (home.myServices.isNotEmpty()) {
                    item { HomeScreenSectionTitle("Мои служения") }
                    items(home.myServices, key = { "service:" + it.assignmentId }) { HomeScreenServiceItem(it, onOpenGroup) }
                }
                home.cityAnnouncement?.let { item { HomeScreenAnnouncementCard("Объявление города", it) } }
                home.groupAnnouncement?.let { item { HomeScreenAnnouncementCard(it.groupName ?: "Объявление группы", it) } }
                if (home.anniversaries.isNotEmpty()) {
                    item { HomeScreenSectionTitle("Юбилеи") }
                    items(home.anniversaries, key = { "anniversary:" + it.name + ":" + it.date }) { HomeScreenAnniversaryItem(it) }
                }
                if (functions.isNotEmpty()) {
                    item { HomeScreenSectionTitle("Мои функции") }
                    items(functions.map(::homeScreenFunctionItem), key = { "function:" + it.groupId }) { f ->
                        FlatRow(title = f.title, subtitle = f.subtitle, onClick = { onOpenGroup(f.groupId) }, showChevron = true)
                    }
                }
            }
        }
    }
}

@Composable
private fun HomeScreenSectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = Spacing.sm))
}

/** Счётчик трезвости: дни, месяцы и подпись до ближайшего юбилея. */
@Composable
private fun HomeScreenSobrietyCard(sobriety: SobrietyDto) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(Spacing.md)) {
            Text("${sobriety.totalDays} ${SobrietyFormat.daysWord(sobriety.totalDays)}", style = MaterialTheme.typography.headlineMedium)
            Text(sobriety.label ?: Sobriety.monthsLabel(sobriety.totalMonths), style = MaterialTheme.typography.bodyLarge)
            SobrietyFormat.nextMilestoneLabel(sobriety.nextLabel, sobriety.nextEvent.date)?.let {
                Text(it, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun HomeScreenAnnouncementCard(title: String, announcement: AnnouncementDto) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(Spacing.md), verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
            Text(title, style = MaterialTheme.typography.labelLarge)
            AnnouncementContent(announcement)
        }
    }
}

@Composable
internal fun HomeScreenMeetingCardContent(meeting: MeetingItemDto) {
    Column(Modifier.padding(Spacing.md)) {
        Text(HumanDate.relativeDayTime(meeting.localDate, meeting.localTime), style = MaterialTheme.typography.titleSmall)
        meeting.group?.let { Text(it.name) }
        listOfNotNull(meeting.formatName, meeting.locationText).takeIf { it.isNotEmpty() }?.let {
            Text(it.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
        }
        if (meeting.status == "CANCELLED") {
            Text(
                "Отменено" + (meeting.cancelReason?.let { ": $it" } ?: ""),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
internal fun HomeScreenServiceCardContent(service: MyServiceDto) {
    Column(Modifier.padding(Spacing.md)) {
        Text(service.positionName, style = MaterialTheme.typography.titleSmall)
        Text(service.groupName)
        Text(
            "с ${service.startsOn}" + (service.endsOn?.let { " по $it" } ?: ""),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

internal fun openGroupClick(onOpenGroup: (String) -> Unit, service: MyServiceDto): () -> Unit =
    { onOpenGroup(service.groupId) }

/** Моя функция в группе как плитка, ведущая в эту группу. */
private fun homeScreenFunctionItem(f: MyFunctionDto) = ServiceItem(
    title = f.group.name,
    subtitle = listOfNotNull(
        "ведущий".takeIf { f.isManager },
        "участник".takeIf { f.isMember },
        "служащий".takeIf { f.isServant },
    ).joinToString(", "),
    groupId = f.group.id,
)
