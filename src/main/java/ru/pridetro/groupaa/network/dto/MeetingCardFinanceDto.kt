/*
 * Serializable finance figures for a meeting card; every field has a default, so missing JSON keys
 * become false, zero or null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MeetingCardFinanceDto(
    val canView: Boolean = false,
    val canEdit: Boolean = false,
    val cash: Long = 0L,
    val noncash: Long = 0L,
    val total: Long = 0L,
    val operationId: String? = null
)
