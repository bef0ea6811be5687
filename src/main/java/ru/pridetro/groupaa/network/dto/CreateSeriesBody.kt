package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * [rule] — правило расписания серии.
 * effectiveFrom — дата начала действия, может отсутствовать.
 * kind — тип создаваемых событий, по умолчанию "MEETING".
 */
@Serializable
data class CreateSeriesBody(
    val kind: String = "MEETING",
    val rule: ScheduleRuleBody,
    val effectiveFrom: String? = null
)
