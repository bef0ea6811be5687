/*
 * Serializable request body for patching a meeting, carrying optional status, schedule, location,
 * format and note fields.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a body can set any subset of fields.
 */
@Serializable
data class PatchMeetingBody(
    val status: String? = null,
    val cancelReason: String? = null,
    val localDate: String? = null,
    val localTime: String? = null,
    val durationMin: Int? = null,
    val locationText: String? = null,
    val formatId: String? = null,
    val note: String? = null,
)
