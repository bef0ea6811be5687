package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * categoryId names the expense category, occurrenceId the meeting a collection belongs to; both
 * are omitted when null.
 */
@Serializable
data class FinanceOperationBody(
    val type: String,
    val occurredOn: String,
    val entries: List<FinanceEntryDto>,
    val categoryId: String? = null,
    val occurrenceId: String? = null,
    val note: String? = null,
)
