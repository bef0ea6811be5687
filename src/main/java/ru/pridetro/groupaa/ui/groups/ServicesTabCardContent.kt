package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.pridetro.groupaa.network.dto.ServicePositionDto
import ru.pridetro.groupaa.network.dto.ServicesResponse

/**
 * Card body content for a single service position.
 * Renders name, description, free slots, assignments,
 * and action buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
@Suppress("LongMethod", "LongParameterList", "FunctionNaming")
internal fun ColumnScope.ServicesTabCardContent(
    pos: ServicePositionDto,
    canManage: Boolean,
    response: ServicesResponse,
    viewModel: GroupDetailViewModel,
    assignTo: MutableState<String?>,
    editPosition: MutableState<ServicePositionDto?>,
) {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(pos.name, style = MaterialTheme.typography.titleMedium)
        // Blank descriptions, including whitespace-only ones, are omitted rather than leaving an
        // empty line.
        if (pos.description.isNotBlank()) {
            Text(pos.description, style = MaterialTheme.typography.bodyMedium)
        }
        // The successor note is appended only when the position is flagged, e.g. "Свободно мест: 2
        // · ищем следующего".
        Text(
            "Свободно мест: ${pos.freeSlots}" +
                if (pos.seekingSuccessor) " · ищем следующего" else "",
        )

        // Manager view: show granted permissions.
        if (canManage && pos.grantedPermissions.isNotEmpty()) {
            Text(
                "Права: " +
                    pos.grantedPermissions.joinToString { it.name() },
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // Assignment rows appear only when the response grants the full view, and a null
        // assignments list renders no rows.
        if (response.canSeeFull) {
            pos.assignments?.forEach { a ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        "• ${a.personName}${if (a.isMe) " (я)" else ""}" +
                            (a.endsOn?.let { " до $it" } ?: ""),
                        modifier = Modifier.weight(1f),
                    )
                    if (canManage) {
                        TextButton(
                            onClick = {
                                if (a.personId != null) {
                                    // Rows without a person id are skipped silently; the button
                                    // still shows but does nothing.
                                    viewModel.extendAssignment(a.id, a.personId)
                                }
                            },
                        ) { Text("Продл.") }
                        TextButton(
                            onClick = { if (a.personId != null) viewModel.releaseAssignment(a.id, a.personId) },
                        ) { Text("Снять") }
                    }
                }
            }
        }

        FlowRow(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Button(
                onClick = {
                    if (pos.mineAssignmentId != null) {
                        // The card's own assignment is released on behalf of the current user, so
                        // the person id comes from the view model rather than from an assignment
                        // row.
                        viewModel.releaseAssignment(pos.mineAssignmentId, viewModel.myPersonId)
                    } else {
                        viewModel.claimService(pos.id)
                    }
                },
            ) {
                // Label order matches the click handler: holding an assignment wins over the
                // successor flag, so a holder always sees the release action.
                Text(
                    when {
                        pos.mineAssignmentId != null -> "Сложить с себя"
                        pos.seekingSuccessor -> "Попробовать (свободно)"
                        else -> "Взяться"
                    },
                )
            }
            if (canManage) {
                // Setting the shared state opens the assign or edit flow owned by the caller.
                OutlinedButton(onClick = { assignTo.value = pos.id }) {
                    Text("Назначить участника")
                }
                OutlinedButton(onClick = { editPosition.value = pos }) {
                    Text("Редактировать")
                }
                TextButton(onClick = { viewModel.archiveService(pos.id) }) {
                    Text("Архив")
                }
            }
        }
    }
}
