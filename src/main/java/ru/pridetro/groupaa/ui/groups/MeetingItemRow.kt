package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.FormatInstanceDto
import ru.pridetro.groupaa.network.dto.MeetingItemDto

/**
 * Renders the item at the given index with the meeting's local time; the item scope goes unused.
 */
private class MeetingItemRow(
    private val items: List<Any?>,
    private val meeting: MeetingItemDto,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws unless every item in the list is a FormatInstanceDto.
        val dto = items[index] as FormatInstanceDto
        OverlayRow(dto = dto, meetingTime = meeting.localTime)
    }
}
