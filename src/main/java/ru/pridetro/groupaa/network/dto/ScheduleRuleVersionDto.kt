package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Версия правила расписания с периодом действия [validFrom]–[validTo].
 */
@Serializable
data class ScheduleRuleVersionDto(
    val weekday: Int,
    val weeks: List<Int> = emptyList(),
    val startTime: String? = null,
    val durationMin: Int? = null,
    val locationText: String? = null,
    val formatId: String? = null,
    val replacesBase: Boolean = true,
    val note: String? = null,
    val validFrom: String? = null,
    val validTo: String? = null
)
