/*
 * Serializable schedule rule with a required weekday and start time; weeks default to empty,
 * duration and note to null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FifthScheduleRuleDto(
    val weekday: Int,
    val weeks: List<Int> = emptyList(),
    val startTime: String,
    val durationMin: Int? = null,
    val note: String? = null
)
