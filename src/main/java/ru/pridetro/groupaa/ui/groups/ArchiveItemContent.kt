/*
 * Draws one archive entry row in a lazy list from the entry at index i. The row has a date badge
 * built from originalDate, a title, and a subtitle. Tapping the row runs an ArchiveNoteClick built
 * from the entry and the shared noteFor state.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.ArchiveEntryDto
import ru.pridetro.groupaa.ui.common.FlatRow
import ru.pridetro.groupaa.ui.common.ListDivider

private class ArchiveItemContent(
    private val items: List<ArchiveEntryDto>,
    private val noteFor: MutableState<ArchiveEntryDto?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val entry = items[i]
        val (day, month) = dateBadgeParts(entry.originalDate)
        // A null formatName falls back to the fixed title "Собрание".
        val title = entry.snapshot.meeting.formatName ?: "Собрание"
        // A blank note becomes null, so listOfNotNull drops it. For example, time "19:00" with
        // note "" gives just "19:00".
        val sub = listOfNotNull(entry.snapshot.meeting.localTime, entry.note.ifBlank { null })
            .joinToString(" · ")
        val onClick = androidx.compose.runtime.remember(entry) { ArchiveNoteClick(entry, noteFor) }
        FlatRow(title, sub, onClick = onClick, leading = ArchiveDateBadgeContent(day, month), showChevron = true)
        ListDivider()
    }
}
