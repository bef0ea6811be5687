package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * A format series follows the rule on top of the base series; effectiveFrom may be absent.
 */
@Serializable
data class CreateFormatSeriesBody(
    val formatId: String,
    val baseSeriesId: String,
    val rule: ScheduleRuleBody,
    val effectiveFrom: String? = null,
)
