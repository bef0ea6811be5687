/*
 * Serializable reference holding a required id, plus optional local date and time that default to
 * null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FinanceOccurrenceRefDto(
    val id: String,
    val localDate: String? = null,
    val localTime: String? = null,
)
