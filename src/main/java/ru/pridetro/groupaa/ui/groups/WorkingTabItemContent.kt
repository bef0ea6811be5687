/*
 * Produces the row content for a lazy list of working meetings: the returned lambda takes an
 * index, reads that meeting from the captured list and draws it as a card. The card stacks a date,
 * time and status heading, then optional location, linked-meeting warning and agenda lines, then
 * the protocol list and a flowing row of actions. The permission flags and both MutableState
 * holders are handed on to ProtocolRowActions, and canProtocols also gates the per-protocol button
 * here. The index must be valid for the list the lambda captured.
 */
package ru.pridetro.groupaa.ui.groups

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.WorkingMeetingDto

/**
 * The function itself is not composable; only the returned LazyItemScope lambda is, so it can be
 * created outside composition.
 */
@OptIn(ExperimentalLayoutApi::class)
fun WorkingTabItemContent(
    items: List<WorkingMeetingDto>,
    canProtocols: Boolean,
    viewModel: GroupDetailViewModel,
    canPrepare: Boolean,
    filePicker: ManagedActivityResultLauncher<String, Uri>,
    canSchedule: Boolean,
    agendaForState: MutableState<WorkingMeetingDto?>,
    uploadForState: MutableState<String?>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val dto: WorkingMeetingDto = items[index]
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text(
                "${dto.localDate} ${dto.localTime} \u2014 ${dto.status}",
                style = MaterialTheme.typography.titleMedium
            )
            dto.locationText?.let { locationText ->
                Text(locationText)
            }
            // Nothing is shown when there is no linked meeting or it is neither moved nor
            // cancelled; the warning uses the theme's error color.
            dto.linkedMeeting?.let { linkedMeeting ->
                if (linkedMeeting.movedOrCancelled) {
                    Text(
                        "\u0421\u0432\u044f\u0437\u0430\u043d\u043d\u043e\u0435 \u0441\u043e\u0431\u0440\u0430\u043d\u0438\u0435 \u043f\u0435\u0440\u0435\u043d\u0435\u0441\u0435\u043d\u043e/\u043e\u0442\u043c\u0435\u043d\u0435\u043d\u043e",
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
            dto.agenda?.let { agenda ->
                Text("\u041f\u043e\u0432\u0435\u0441\u0442\u043a\u0430: " + agenda)
            }
            // With no protocols, the header and list are skipped entirely.
            if (!dto.protocols.isEmpty()) {
                Text("\u041f\u0440\u043e\u0442\u043e\u043a\u043e\u043b\u044b:")
                for (item in dto.protocols) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Weight 1 gives the title all width left after the button, keeping the
                        // button at the row's end; protocols that cannot be downloaded get a
                        // suffix.
                        Text(
                            "\u2022 " + item.title + (if (!item.canDownload) " (\u043d\u0435\u0442 \u0434\u043e\u0441\u0442\u0443\u043f\u0430)" else ""),
                            modifier = Modifier.weight(1f)
                        )
                        if (canProtocols) {
                            // Keyed on viewModel and item, so the same click handler is kept
                            // across recompositions and rebuilt only when either changes.
                            val onClick = remember(viewModel, item) { ProtocolAccessAction(viewModel, item) }
                            TextButton(onClick = onClick, content = protocolButtonContent)
                        }
                    }
                }
            }
            // Action buttons for the meeting
            FlowRow(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                ProtocolRowActions(
                    canPrepare,
                    dto,
                    canProtocols,
                    filePicker,
                    canSchedule,
                    viewModel,
                    agendaForState,
                    uploadForState
                )
            }
        }
    }
}
