/*
 * Serializable sobriety duration split into years, months and days, with running totals, the next
 * event and labels that default to null when absent.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SobrietyDto(
    val years: Int,
    val months: Int,
    val days: Int,
    val totalDays: Int,
    val totalMonths: Int,
    val nextEvent: NextEventDto,
    val label: String? = null,
    val nextLabel: String? = null
)
