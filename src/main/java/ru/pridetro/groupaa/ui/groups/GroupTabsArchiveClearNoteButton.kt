/*
 * Shows a close button that sets noteFor back to null, undoing ArchiveNoteClick.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.pridetro.groupaa.network.dto.ArchiveEntryDto

@Composable
internal fun GroupTabsArchiveClearNoteButton(noteFor: MutableState<ArchiveEntryDto?>) {
    // Unkeyed, so the first noteFor instance passed stays the one cleared.
    val onDismiss = remember { { noteFor.value = null } }
    TextButton(onClick = onDismiss) { Text("Закрыть") }
}
