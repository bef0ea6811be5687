/*
 * Serializable operation result: decoding sets ok to true and balance to null when either field is
 * absent.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class VoidOperationResponse(
    val ok: Boolean = true,
    val balance: BalanceDto? = null
)
