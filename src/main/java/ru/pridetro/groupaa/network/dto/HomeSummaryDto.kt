package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Сводка для главной страницы. Все блоки опциональны.
 */
@Serializable
data class HomeSummaryDto(
    val homeGroup: FifthGroupRefDto? = null,
    val nextMeetings: List<MeetingItemDto> = emptyList(),
    val myServices: List<MyServiceDto> = emptyList(),
    val sobriety: SobrietyDto? = null,
    val cityAnnouncement: AnnouncementDto? = null,
    val groupAnnouncement: AnnouncementDto? = null,
    val anniversaries: List<AnniversaryDto> = emptyList(),
)
