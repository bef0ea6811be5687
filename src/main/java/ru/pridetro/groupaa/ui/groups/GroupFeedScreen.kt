/*
 * Shows a group's event feed from the view model's feed state: a loading box, an error with retry,
 * an empty-state message, or a scrolling list. The first page is requested once when the screen
 * enters composition. Further pages are requested whenever the last visible row comes within three
 * items of the end. Each row turns an event's type string and loose JSON payload into a title, an
 * optional subtitle, an icon and a relative timestamp. The str helper reads payload fields for
 * feedText, and feedText and feedIcon choose by type, with fallbacks for types they don't list.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Celebration
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.WavingHand
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.serialization.json.JsonPrimitive
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.FeedItemDto
import ru.pridetro.groupaa.ui.common.EmptyState
import ru.pridetro.groupaa.ui.common.ErrorState
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.common.UiState

/**
 * Лента новостей группы; при приближении к концу списка запускается догрузка.
 */
@Composable
fun GroupFeedScreen(
    onBack: () -> Unit,
    model: GroupDetailViewModel = hiltViewModel(),
) {
    // The screen redraws from whichever UiState the feed flow holds last, so retries and page
    // loads only need to update that flow.
    val state by model.feed.collectAsState()
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.loadFeed() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Лента") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, "Назад") } },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            when (val s = state) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorState(s.message, { model.loadFeed() })
                is UiState.Success -> {
                    // A successful but empty result gets its own message rather than an empty
                    // list, so the paging logic below never runs on zero items.
                    if (s.data.isEmpty()) {
                        EmptyState("Пока в ленте пусто — здесь появятся новости группы")
                    } else {
                        val items = s.data
                        val listState = rememberLazyListState()
                        // Догружаем, когда до конца осталось меньше 3 элементов.
                        // Keyed on the list, so the check measures against the items now shown.
                        val nearEnd = remember(items) {
                            derivedStateOf {
                                // When nothing is laid out yet, the last visible index falls back
                                // to 0.
                                val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                                // Example: with 20 items the threshold is 17, so showing index 17
                                // triggers a load. With 2 items the threshold is -1, so even the
                                // fallback 0 counts as near the end.
                                last >= items.size - 3
                            }
                        }
                        // Because the effect is keyed on the boolean, it restarts only when the
                        // value flips. A load is requested on each change to true, not on every
                        // scroll frame while it stays true.
                        LaunchedEffect(nearEnd.value) { if (nearEnd.value) model.loadMoreFeed() }
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(18.dp),
                        ) {
                            // Stable keys let rows keep their state when pages are appended. Ids
                            // must be unique within the list, since LazyColumn rejects duplicate
                            // keys.
                            items(items, key = { it.id }) { item -> FeedItemRow(item) }
                        }
                    }
                }
            }
        }
    }
}

/** Строка ленты: иконка события + текст + время. */
@Composable
private fun FeedItemRow(item: FeedItemDto) {
    val (title, sub) = feedText(item)
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        Box(
            Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative, so it has no content description, and the title text carries
            // the meaning.
            Icon(feedIcon(item.type), null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer)
        }
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            // Types without a subtitle (for example AGENDA_PUBLISHED) get no second line, and long
            // subtitles are cut at three lines.
            if (sub != null) {
                Text(sub, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 3, style = MaterialTheme.typography.bodyMedium)
            }
            // take and drop don't throw on short strings, so a malformed createdAt just passes
            // shorter or empty pieces to HumanDate.
            Text(
                // createdAt: первые 10 символов — дата, с 12-го — время (ЧЧ:ММ); показываем относительное время
                HumanDate.relativeDayTime(item.createdAt.take(10), item.createdAt.drop(11).take(5)),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * String primitives are always kept. Numbers and booleans come back as their text, so a numeric
 * weekday 5 becomes "5". JSON null, objects, arrays and missing keys all give null.
 */
private fun str(item: FeedItemDto, key: String): String? =
    (item.payload[key] as? JsonPrimitive)?.takeIf { it.isString || it.content != "null" }?.content

/** Заголовок + подзаголовок строки в зависимости от типа события. */
private fun feedText(item: FeedItemDto): Pair<String, String?> = when (item.type) {
    "SERVICE_STARTED" -> {
        // A missing name becomes an empty string, so the sentence still renders, just without the
        // name.
        val name = str(item, "personName") ?: ""
        val pos = str(item, "positionName") ?: "служение"
        // Example: weekday 5 becomes the suffix " по пятницам". A value that isn't an integer
        // leaves the suffix out entirely.
        val day = str(item, "weekday")?.toIntOrNull()
        "$name начал(а) служение «$pos»" + (day?.let { " по ${weekdayDative(it)}" } ?: "") to "Поздравляем!"
    }
    "SERVICE_ENDED" -> {
        val name = str(item, "personName") ?: ""
        // Unlike SERVICE_STARTED, a missing position here leaves the quotes empty instead of
        // substituting a default word.
        val pos = str(item, "positionName") ?: ""
        "Благодарим $name за служение «$pos»" to null
    }
    "PROTOCOL_PUBLISHED" -> "Опубликован протокол рабочего собрания" to str(item, "title")
    "AGENDA_PUBLISHED" -> "Опубликована повестка рабочего собрания" to null
    "ANNOUNCEMENT_PUBLISHED" -> "Новое объявление группы" to str(item, "text")
    "MEMBER_JOINED" -> (str(item, "userName") ?: "Участник") + " присоединился к группе" to "Добро пожаловать!"
    "MOVIE_NIGHT_ANNOUNCED" -> "Киновечер: смотрим «${str(item, "title") ?: ""}»" to null
    else -> item.type to null
}

/** Дательный падеж дня недели (1 — понедельник) для «по пятницам». */
private fun weekdayDative(w: Int): String = when (w) {
    // Numbering runs 1 = Monday through 7 = Sunday.
    1 -> "понедельникам"; 2 -> "вторникам"; 3 -> "средам"; 4 -> "четвергам"
    5 -> "пятницам"; 6 -> "субботам"; 7 -> "воскресеньям"; else -> ""
}

/**
 * Both service types share the star, and both meeting documents share the document icon. Unknown
 * types, which feedText shows as their raw type string, get the person-add icon.
 */
private fun feedIcon(type: String): ImageVector = when (type) {
    "SERVICE_STARTED" -> Icons.Filled.Star
    "PROTOCOL_PUBLISHED" -> Icons.Filled.Description
    "ANNOUNCEMENT_PUBLISHED" -> Icons.Filled.Campaign
    "MEMBER_JOINED" -> Icons.Filled.WavingHand
    "AGENDA_PUBLISHED" -> Icons.Filled.Description
    "MOVIE_NIGHT_ANNOUNCED" -> Icons.Filled.Celebration
    "SERVICE_ENDED" -> Icons.Filled.Star
    else -> Icons.Filled.PersonAdd
}
