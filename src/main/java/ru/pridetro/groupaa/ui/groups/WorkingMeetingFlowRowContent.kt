/*
 * Draws the action buttons for one working meeting, with each button gated by a flag fixed at
 * construction. The agenda button only stores the meeting in agendaFor. The upload button records
 * the meeting id in uploadFor and then opens a picker accepting any file type. The remaining two
 * buttons call the view model directly to mark the meeting held or to delete it.
 */
package ru.pridetro.groupaa.ui.groups

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import ru.pridetro.groupaa.R
import ru.pridetro.groupaa.network.dto.PatchWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.WorkingMeetingDto

/**
 * Action buttons of a working meeting, shown depending on the user's permissions.
 */
private class WorkingMeetingFlowRowContent(
    private val canPrepare: Boolean,
    private val wm: WorkingMeetingDto,
    private val canProtocols: Boolean,
    private val filePicker: ManagedActivityResultLauncher<String, Uri>,
    private val canSchedule: Boolean,
    private val viewModel: GroupDetailViewModel,
    private val agendaFor: MutableState<WorkingMeetingDto?>,
    private val uploadFor: MutableState<String?>,
) {
    @Composable
    operator fun invoke(receiver: FlowRowScope) {
        if (canPrepare) {
            TextButton(
                onClick = { agendaFor.value = wm },
            ) { Text(stringResource(R.string.groups_working_meeting_agenda)) }
        }
        if (canProtocols) {
            TextButton(
                onClick = {
                    uploadFor.value = wm.id
                    filePicker.launch("*/*")
                },
            ) { Text(stringResource(R.string.groups_working_meeting_upload_file)) }
        }
        // Mark held shows only while status equals "PLANNED" exactly, and it sends status "HELD".
        if (canSchedule && wm.status == "PLANNED") {
            TextButton(
                onClick = {
                    viewModel.patchWorkingMeeting(
                        wm.id,
                        PatchWorkingMeetingBody(status = "HELD"),
                    )
                },
            ) { Text(stringResource(R.string.groups_working_meeting_mark_held)) }
        }
        // Delete needs only the scheduling flag and shows whatever the meeting's status is.
        if (canSchedule) {
            TextButton(
                onClick = { viewModel.deleteWorkingMeeting(wm.id) },
            ) { Text(stringResource(R.string.groups_working_meeting_delete)) }
        }
    }
}
