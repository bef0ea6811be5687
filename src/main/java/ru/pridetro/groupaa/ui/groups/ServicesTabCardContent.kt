/*
 * Renders the body of one service position card: name, optional description, free slots, and, for
 * managers, the granted permissions. When the response allows a full view, current assignments
 * follow, with extend and end controls for managers, then past holders. An action row then lets
 * the user claim or release the position and toggle a subscription. Managers also get buttons that
 * set the shared assignTo or editPosition holders to this position, or archive it. Every server
 * change goes through GroupDetailViewModel calls.
 */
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

import java.time.LocalDate
import ru.pridetro.groupaa.network.dto.GroupPermission
import ru.pridetro.groupaa.network.dto.PatchAssignmentBody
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
    assignTo: MutableState<ServicePositionDto?>,
    editPosition: MutableState<ServicePositionDto?>,
) {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(pos.name, style = MaterialTheme.typography.titleMedium)
        if (pos.description.isNotBlank()) {
            Text(pos.description, style = MaterialTheme.typography.bodyMedium)
        }
        // The successor note is appended to the same line, e.g. two free slots with
        // seekingSuccessor set gives "Свободно мест: 2 · ищем следующего".
        Text(
            "Свободно мест: ${pos.freeSlots}" +
                if (pos.seekingSuccessor) " · ищем следующего" else "",
        )

        // Manager view: show granted permissions.
        if (canManage && pos.grantedPermissions.isNotEmpty()) {
            Text(
                "Права: " +
                    pos.grantedPermissions.joinToString { GroupPermission.label(it) },
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // Assignments and history are shown only when canSeeFull is true; a null list renders
        // nothing because of the safe-call forEach.
        if (response.canSeeFull) {
            pos.assignments?.forEach { a ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // weight(1f) lets the name take the remaining width, so the manager buttons
                    // stay at the row's end.
                    Text(
                        "• ${a.personName}${if (a.isMe) " (я)" else ""}" +
                            (a.endsOn?.let { " до $it" } ?: ""),
                        modifier = Modifier.weight(1f),
                    )
                    if (canManage) {
                        // Extending moves the end by one more term of the position.
                        if (a.endsOn != null && pos.termMonths != null) {
                            // Shown only when both the end date and the term are known. The new
                            // end is the parsed endsOn plus termMonths months, so a 6-month term
                            // moves it six months later. It is sent back as an ISO date string.
                            // endsOn must be in the yyyy-MM-dd form that LocalDate.parse accepts.
                            TextButton(
                                onClick = {
                                    val endsOn = LocalDate.parse(a.endsOn).plusMonths(pos.termMonths.toLong())
                                    viewModel.patchAssignment(a.id, PatchAssignmentBody(endsOn = endsOn.toString()))
                                },
                            ) { Text("Продл.") }
                        }
                        // Ending is offered for every listed assignment, with or without an end
                        // date.
                        TextButton(
                            onClick = { viewModel.endAssignment(a.id) },
                        ) { Text("Снять") }
                    }
                }
            }
            // A past holder without endsOn is shown with nothing after the dash.
            pos.history?.forEach { a ->
                Text("◦ ${a.personName}: ${a.startsOn} – ${a.endsOn ?: ""}", style = MaterialTheme.typography.bodySmall)
            }
        }

        // The current user's own assignment, if they hold this position.
        val mine = pos.assignments?.firstOrNull { it.isMe }
        // mine is found from assignments even when canSeeFull is false, so the claim/release
        // button still reflects the user's own assignment.
        FlowRow(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The same button ends the user's own assignment if one exists; otherwise it claims
            // the position by its id.
            Button(
                onClick = {
                    if (mine != null) {
                        viewModel.endAssignment(mine.id)
                    } else {
                        viewModel.claimService(pos.id)
                    }
                },
            ) {
                Text(
                    when {
                        mine != null -> "Сложить с себя"
                        // A position seeking a successor gets a different claim label, but the
                        // click still calls claimService.
                        pos.seekingSuccessor -> "Попробовать (свободно)"
                        else -> "Взяться"
                    },
                )
            }
            // The negated subscribed flag is passed, so a click requests the opposite of the
            // current subscription state.
            TextButton(onClick = SubscribeToServiceAction(!pos.subscribed, viewModel, pos.id)) {
                with(GroupServiceRowPositionText(pos)) { Content() }
            }
            // Assign and edit only set the shared state holders to this position; archiving calls
            // the view model directly.
            if (canManage) {
                OutlinedButton(onClick = { assignTo.value = pos }) {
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
