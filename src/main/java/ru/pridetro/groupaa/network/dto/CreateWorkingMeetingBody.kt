package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Null fields are left out of the encoded JSON, since the app's Json has explicitNulls off.
 */
@Serializable
data class CreateWorkingMeetingBody(
    val localDate: String,
    val localTime: String,
    val locationText: String? = null,
    val occurrenceRef: String? = null,
    val note: String? = null,
)
