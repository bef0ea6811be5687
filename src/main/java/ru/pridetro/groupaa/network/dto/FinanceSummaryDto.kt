/*
 * Serializable finance summary; when the payload omits them, canEdit and hasOpening decode as
 * false and month as null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FinanceSummaryDto(
    val currency: String,
    val canEdit: Boolean = false,
    val balance: BalanceDto,
    val hasOpening: Boolean = false,
    val month: MonthSummaryDto? = null
)
