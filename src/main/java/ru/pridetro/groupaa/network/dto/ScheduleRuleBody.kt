package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, only weekday must be present; every other field falls back to its default, and
 * replacesBase defaults to true.
 */
@Serializable
data class ScheduleRuleBody(
    val weekday: Int,
    val weeks: List<Int> = emptyList(),
    val startTime: String? = null,
    val durationMin: Int? = null,
    val locationText: String? = null,
    val formatId: String? = null,
    val replacesBase: Boolean = true,
    val note: String? = null,
)
