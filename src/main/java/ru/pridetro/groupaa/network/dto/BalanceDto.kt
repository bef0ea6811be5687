/*
 * Serializable balance amounts; each missing field decodes as 0, and total is taken as sent, not
 * summed from cash and noncash.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BalanceDto(
    val cash: Long = 0,
    val noncash: Long = 0,
    val total: Long = 0
)
