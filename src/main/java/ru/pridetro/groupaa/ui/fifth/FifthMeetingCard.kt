package ru.pridetro.groupaa.ui.fifth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.FifthActivityDto
import ru.pridetro.groupaa.network.dto.FifthNextDateDto
import ru.pridetro.groupaa.ui.theme.Spacing

/**
 * With a null time the trailing space is trimmed, giving just the date.
 */
private val FifthNextDateFormatter = { d: FifthNextDateDto ->
    "${d.date} ${d.time.orEmpty()}".trim()
}

/** Публичное направление пятой традиции: название, вид, группа, место и ближайшие даты. */
@Composable
fun FifthMeetingCard(item: FifthActivityDto) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(Spacing.md)) {
            Text(item.title, style = MaterialTheme.typography.titleMedium)
            item.typeName?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
            item.group?.let { g ->
                Text(listOfNotNull(g.name, g.cityName).joinToString(" · "), style = MaterialTheme.typography.bodyMedium)
            }
            if (item.place.isNotBlank()) Text(item.place, style = MaterialTheme.typography.bodySmall)
            if (item.nextDates.isNotEmpty()) {
                Text(
                    "Ближайшие: " + item.nextDates.joinToString(", ", transform = FifthNextDateFormatter),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
