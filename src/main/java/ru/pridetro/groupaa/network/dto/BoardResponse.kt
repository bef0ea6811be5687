/*
 * Decodes a board payload whose fields all have defaults, so absent keys become null or an empty
 * list.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BoardResponse(
    val city: BoardCityRefDto? = null,
    val cityAnnouncement: AnnouncementDto? = null,
    val groupAnnouncements: List<AnnouncementDto> = emptyList(),
)
