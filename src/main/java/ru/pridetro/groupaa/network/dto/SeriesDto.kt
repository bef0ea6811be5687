/*
 * Serializable record of a series with an id and kind, plus optional activity id and schedule rule
 * versions.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Only id and kind are required; missing fields decode to null or an empty list.
 */
@Serializable
data class SeriesDto(
    val id: String,
    val kind: String,
    val activityId: String? = null,
    val current: ScheduleRuleVersionDto? = null,
    val versions: List<ScheduleRuleVersionDto> = emptyList(),
)
