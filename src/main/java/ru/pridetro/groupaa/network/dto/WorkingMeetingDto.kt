package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Рабочее заседание.
 */
@Serializable
data class WorkingMeetingDto(
    val id: String,
    val startsAt: String,
    val localDate: String,
    val localTime: String,
    val locationText: String? = null,
    val status: String = WorkingMeetingStatus.PLANNED,
    val note: String? = null,
    val occurrenceId: String? = null,
    val linkedMeeting: LinkedMeetingDto? = null,
    val agendaPublished: Boolean = false,
    val agenda: String? = null,
    val protocols: List<ProtocolFileDto> = emptyList(),
)
