/*
 * Serializable monthly totals keyed by a from string; an income or expense missing from decoded
 * input becomes zero.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MonthSummaryDto(
    val from: String,
    val income: Long = 0L,
    val expense: Long = 0L,
)
