/*
 * Serializable body carrying a schedule rule, an optional series and start, and a week count that
 * defaults to 8.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PreviewBody(
    val seriesId: String? = null,
    val rule: ScheduleRuleBody,
    val weeks: Int = 8,
    val from: String? = null,
)
