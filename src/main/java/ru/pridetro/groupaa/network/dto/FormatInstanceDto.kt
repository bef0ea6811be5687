/*
 * Carries one scheduled format occurrence between network and app as a kotlinx.serialization data
 * class, holding its timing, status, agenda, free-form JSON details and attached protocol files.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * During decoding, properties without defaults (ref, startsAt, localDate and the three format
 * fields) must be present; omitted ones fall back to null, "SCHEDULED", false or empty
 * collections.
 */
@Serializable
data class FormatInstanceDto(
    val ref: String,
    val instanceId: String? = null,
    val seriesId: String? = null,
    val occurrenceId: String? = null,
    val startsAt: String,
    val endsAt: String? = null,
    val localDate: String,
    val localTime: String? = null,
    val durationMin: Int? = null,
    val formatId: String,
    val formatName: String,
    val formatKind: String,
    val status: String = "SCHEDULED",
    val cancelReason: String? = null,
    val note: String? = null,
    val isAdhoc: Boolean = false,
    val details: Map<String, JsonElement> = emptyMap(),
    val agenda: String? = null,
    val agendaPublished: Boolean = false,
    val protocols: List<ProtocolFileDto> = emptyList(),
)
