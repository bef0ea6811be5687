/*
 * Shows an announcements board that the user can filter by city. The screen collects the board
 * state, the city list and the selected city id from the view model, and it recomposes whenever
 * any of them emits. Picking a city in the dropdown calls selectCity, and the error state retries
 * through refresh. On success, an optional city announcement is listed first and group
 * announcements follow, each drawn by AnnouncementCard. Each card hands link taps back to openUrl,
 * which launches an external viewer.
 */
package ru.pridetro.groupaa.ui.announcements

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import ru.pridetro.groupaa.core.ApiUrls
import ru.pridetro.groupaa.network.dto.AnnouncementDto
import ru.pridetro.groupaa.ui.common.EmptyState
import ru.pridetro.groupaa.ui.common.ErrorState
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.common.UiState

@Composable
fun AnnouncementsScreen(model: AnnouncementsViewModel = hiltViewModel()) {
    val board by model.board.collectAsState()
    val cities by model.cities.collectAsState()
    val selectedCityId by model.selectedCityId.collectAsState()
    val context = LocalContext.current
    // Menu visibility is plain remembered UI state, not view-model state, so it is lost if the
    // activity is recreated.
    var expanded by remember { mutableStateOf(false) }

    // Opens the link in an external app; failures (e.g. no handler) are ignored.
    fun openUrl(context: Context, url: String) {
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(
                "Объявления",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f),
            )
            // Falls back to the placeholder label while the city list is empty or has no entry
            // whose id equals selectedCityId.
            val selectedCityName = cities.firstOrNull { it.id == selectedCityId }?.name ?: "Город"
            AssistChip(
                onClick = { expanded = true },
                label = { Text(selectedCityName) },
            )
            // Choosing an item both requests the city change and closes the menu, while tapping
            // outside only closes it.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                cities.forEach { city ->
                    DropdownMenuItem(
                        text = { Text(city.name) },
                        onClick = {
                            model.selectCity(city.id)
                            expanded = false
                        },
                    )
                }
            }
        }

        // Binding board to a local val allows smart casts to state.message and state.data, which
        // the delegated property itself would not permit.
        when (val state = board) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorState(state.message, model::refresh)
            is UiState.Success -> {
                val data = state.data
                // The empty message appears only when both sources are empty, so a lone city
                // announcement or a single group item is enough to show the list.
                if (data.cityAnnouncement == null && data.groupAnnouncements.isEmpty()) {
                    EmptyState("В этом городе пока нет объявлений")
                } else {
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // The city announcement is emitted before the group items, so when present
                        // it always sits at the top.
                        data.cityAnnouncement?.let {
                            item {
                                AnnouncementCard(it, isCity = true) { url -> openUrl(context, url) }
                            }
                        }
                        items(data.groupAnnouncements) {
                            AnnouncementCard(it, isCity = false) { url -> openUrl(context, url) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AnnouncementCard(
    dto: AnnouncementDto,
    isCity: Boolean,
    onOpenUrl: (String) -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            // City cards get a fixed header, and group cards show groupName, falling back to
            // "Группа" when it is null.
            Text(
                if (isCity) "Объявление города" else dto.groupName ?: "Группа",
                style = MaterialTheme.typography.labelLarge,
            )
            // The image slot is drawn only when ApiUrls.resolve returns a non-null URL; otherwise
            // the card has no image.
            ApiUrls.resolve(dto.imageUrl)?.let { url ->
                AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxWidth())
            }
            // Link taps inside the text are forwarded to onOpenUrl, which the screen wires to
            // openUrl.
            dto.text?.let { LinkifiedText(it, onOpenUrl) }
            // take(10) keeps the first ten characters, which for an ISO-8601 date-time is the
            // YYYY-MM-DD part; shorter strings are shown whole.
            Text(
                "Опубликовано: ${dto.publishedAt.take(10)}",
                style = MaterialTheme.typography.bodyMedium,
            )
            // The expiry line is omitted when expiresAt is null and otherwise uses the same
            // ten-character truncation.
            dto.expiresAt?.let {
                Text(
                    "Актуально до: ${it.take(10)}",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
