package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Null defaults are left out of the encoded JSON unless encodeDefaults is enabled.
 */
@Serializable
data class CreateWorkingMeetingBody(
    val localDate: String,
    val localTime: String,
    val locationText: String? = null,
    val occurrenceRef: String? = null,
    val note: String? = null,
)
