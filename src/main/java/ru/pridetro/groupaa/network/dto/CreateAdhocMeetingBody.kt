/*
 * Carries the date and time of an ad hoc meeting to create as strings; duration, location, format
 * and note default to null, so callers may leave them out.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateAdhocMeetingBody(
    val localDate: String,
    val localTime: String,
    val durationMin: Int? = null,
    val locationText: String? = null,
    val formatId: String? = null,
    val note: String? = null,
)
