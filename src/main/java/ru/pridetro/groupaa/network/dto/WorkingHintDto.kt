/*
 * Holds a series id and weekday for kotlinx serialization; weeks, start time and note may be
 * omitted.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class WorkingHintDto(
    val seriesId: String,
    val weekday: Int,
    val weeks: List<Int> = emptyList(),
    val startTime: String? = null,
    @Suppress("unused") val note: String? = null
)
