/*
 * Click callback that writes its captured entry into noteFor; GroupTabsArchiveClearNoteButton
 * resets the same state to null.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.ArchiveEntryDto

internal class ArchiveNoteClick(val entry: ArchiveEntryDto, val noteFor: MutableState<ArchiveEntryDto?>) : () -> Unit {
    override fun invoke() {
        noteFor.value = entry
    }
}
