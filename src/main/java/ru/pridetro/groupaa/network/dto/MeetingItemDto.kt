package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/** Одна встреча: локальные date/time + tz. */
@Serializable
data class MeetingItemDto(
    val ref: String,
    val seriesId: String? = null,
    val originalDate: String? = null,
    val occurrenceId: String? = null,
    val startsAt: String,
    val endsAt: String? = null,
    val timezone: String? = null,
    val localDate: String,
    val localTime: String? = null,
    val durationMin: Int? = null,
    val locationText: String? = null,
    val formatId: String? = null,
    val formatName: String? = null,
    val status: String = "SCHEDULED",
    val cancelReason: String? = null,
    val note: String? = null,
    val isAdhoc: Boolean = false,
    val isOverridden: Boolean = false,
    val group: FifthGroupRefDto? = null,
)
