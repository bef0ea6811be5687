/*
 * Pairs an operation with a balance; missing warnings decode as an empty list.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FinanceOperationResult(
    val operation: FinanceOperationDto,
    val balance: BalanceDto,
    val warnings: List<String> = emptyList()
)
