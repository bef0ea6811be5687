package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.FormatInstanceDto
import ru.pridetro.groupaa.network.dto.MeetingItemDto

/**
 * Renders the overlay at the given index with the meeting's local time.
 */
@Composable
internal fun MeetingOverlayRow(
    items: List<FormatInstanceDto>,
    meeting: MeetingItemDto,
    index: Int,
) {
    OverlayRow(dto = items[index], meetingTime = meeting.localTime)
}
