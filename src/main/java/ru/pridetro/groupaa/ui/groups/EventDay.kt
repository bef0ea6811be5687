/*
 * Holds one day's meetings and format overlays, pairing overlays with meetings by equal localDate.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.FormatInstanceDto
import ru.pridetro.groupaa.network.dto.MeetingItemDto

// День: встречи и события, сопоставляемые со встречей по локальной дате.
internal class EventDay(
    val date: String,
    val meetings: List<MeetingItemDto>,
    val overlays: List<FormatInstanceDto>,
) {
    fun overlaysFor(m: MeetingItemDto): List<FormatInstanceDto> =
        overlays.filter { it.localDate == m.localDate }
    /**
     * Overlays stand alone only on a day without meetings; otherwise they surface only through
     * overlaysFor.
     */
    val standaloneOverlays: List<FormatInstanceDto> get() = if (meetings.isEmpty()) overlays else emptyList()
}
