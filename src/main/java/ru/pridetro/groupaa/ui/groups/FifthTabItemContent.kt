/*
 * Draws one activity row for index i, with a subtitle of type, place and nearest date. When
 * canManage is true, the row also has an edit button that passes the activity to setEditActivity.
 * Non-public activities get an extra small label under the row.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.FifthActivityDto
import ru.pridetro.groupaa.ui.common.FlatRow
import ru.pridetro.groupaa.ui.common.ListDivider

@Composable
internal fun FifthTabItemContent(
    items: List<FifthActivityDto>,
    canManage: Boolean,
    editActivity: MutableState<FifthActivityDto?>,
    i: Int,
) {
    val act = items[i]
    // Only the first upcoming date is shown. An empty nextDates gives null, and the "Ближайшее"
    // part is then dropped from the subtitle.
    val nextDate = act.nextDates.firstOrNull()
    val sub = listOfNotNull(
        act.typeName,
        act.place.ifBlank { null },
        nextDate?.let { "Ближайшее: ${HumanDate.relativeDayTime(it.date, it.time)}" },
    ).joinToString(" · ")
    // Without manage rights, trailing is null, so FlatRow gets no trailing slot at all.
    val trailing: (@Composable () -> Unit)? = if (canManage) {
        {
            // The handler is keyed on act, so it is rebuilt only when a different activity lands
            // at this index.
            val onEdit = androidx.compose.runtime.remember(act) { { setEditActivity(editActivity, act) } }
            TextButton(onClick = onEdit, content = fifthEditLabel)
        }
    } else null
    FlatRow(act.title, sub, trailing = trailing, leading = fifthActivityIcon)
    // The 50dp start padding lines the label up past the leading icon.
    if (!act.isPublic) {
        val hintStyle = MaterialTheme.typography.labelSmall
        val hintColor = MaterialTheme.colorScheme.secondary
        Text(
            text = "Непубличное",
            modifier = Modifier.padding(start = 50.dp),
            color = hintColor,
            style = hintStyle,
        )
    }
    ListDivider()
}
