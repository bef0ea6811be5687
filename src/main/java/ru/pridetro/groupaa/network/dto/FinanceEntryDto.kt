/*
 * Serializable bucket string and Long amount; nothing here restricts bucket to FinanceBucket
 * values.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FinanceEntryDto(val bucket: String, val amountMinor: Long)
