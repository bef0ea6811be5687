/*
 * Carries the request body for a partial update of a working meeting, where every property is
 * optional and defaults to null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Whether null properties appear in the encoded output depends on the encoder's settings.
 */
@Serializable
data class PatchWorkingMeetingBody(
    val localDate: String? = null,
    val localTime: String? = null,
    val locationText: String? = null,
    val occurrenceRef: String? = null,
    val note: String? = null,
    val status: String? = null,
    val agenda: String? = null,
    val agendaPublished: Boolean? = null,
)
