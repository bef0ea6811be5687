/*
 * Adds two text buttons to a FlowRow: one clears pickedImageId and sets showAnnouncement to true,
 * the other asks the view model to withdraw this announcement by id.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.pridetro.groupaa.network.dto.AnnouncementDto

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.AnnouncementManageActions(
    viewModel: GroupDetailViewModel,
    announcement: AnnouncementDto,
    pickedImageId: MutableState<String?>,
    showAnnouncement: MutableState<Boolean>
) {
    // Unkeyed remember keeps the first state objects passed, even if later recompositions pass
    // different ones.
    val editAnnouncement = remember { { pickedImageId.value = null; showAnnouncement.value = true } }
    TextButton(onClick = editAnnouncement) { Text("Редактировать") }
    // Keyed so that a new announcement or view model yields a fresh callback, not a stale id.
    val withdrawAnnouncement = remember(viewModel, announcement) { { viewModel.withdrawGroupAnnouncement(announcement.id) } }
    TextButton(onClick = withdrawAnnouncement) { Text("Снять") }
}
