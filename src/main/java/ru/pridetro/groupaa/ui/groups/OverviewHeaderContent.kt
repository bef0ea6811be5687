/*
 * Renders the group overview's action buttons in a flow row, choosing which appear from the card's
 * access flags and its status string. Edit and announcement buttons only set caller-owned
 * MutableState flags for the caller to act on. Restore, archive and withdraw call the view model
 * directly.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.GroupPermission

/** Кнопки действий. */
@Composable
internal fun FlowRowScope.OverviewHeaderContent(
    viewModel: GroupDetailViewModel,
    card: GroupCardDto,
    showEdit: MutableState<Boolean>,
    pickedImageId: MutableState<String?>,
    showAnnouncement: MutableState<Boolean>,
) {
    if (card.access.isManager) {
        //Редактировать
        OutlinedButton(onClick = { showEdit.value = true }) { Text("Редактировать") }
    }
    // Both the ANNOUNCEMENTS_MANAGE permission and status "PUBLISHED" are required; an archived
    // card with that permission still shows no announcement buttons.
    if (card.access.has(GroupPermission.ANNOUNCEMENTS_MANAGE) && card.status == "PUBLISHED") {
        //Анонс
        OutlinedButton(
            onClick = { pickedImageId.value = null; showAnnouncement.value = true },
            content = overviewHeaderAnnouncement(card)
        )
        // This check is the precondition for the !! in withdrawAnnouncement.
        if (card.announcement != null) {
            //Отозвать анонс
            TextButton(
                onClick = {
                    withdrawAnnouncement(viewModel, card)
                }
            ) { Text("Отозвать анонс") }
        }
    }
    // Restore and archive depend on status: "ARCHIVED" shows restore, "PUBLISHED" shows archive,
    // and any other status shows neither.
    if (card.status == "ARCHIVED" && card.access.isManager) {
        //Восстановить
        Button(onClick = { viewModel.restoreGroup() }) { Text("Восстановить") }
    }
    if (card.status == "PUBLISHED" && card.access.isManager) {
        //Архив
        OutlinedButton(onClick = { viewModel.archiveGroup() }) { Text("Архив") }
    }
}

/** Label of the announcement button: a new one, or a change of the one in force. */
private fun overviewHeaderAnnouncement(card: GroupCardDto): @Composable RowScope.() -> Unit = {
    Text(if (card.announcement == null) "Анонс" else "Изменить анонс")
}

private fun withdrawAnnouncement(viewModel: GroupDetailViewModel, card: GroupCardDto) {
    // Throws NullPointerException if the card has no announcement.
    viewModel.withdrawGroupAnnouncement(card.announcement!!.id)
}
