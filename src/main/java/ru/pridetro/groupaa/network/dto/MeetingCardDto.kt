/*
 * Serializable card that pairs one meeting with its format overlays, servants and finance; when a
 * field is absent, the lists decode as empty and finance as null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MeetingCardDto(
    val meeting: MeetingItemDto,
    val overlays: List<FormatInstanceDto> = emptyList(),
    val servants: List<MeetingCardServantDto> = emptyList(),
    val finance: MeetingCardFinanceDto? = null
)
