package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * type is a [FinanceOpType] value; the amount is the sum of the entries. Omitted fields decode as
 * no entries, not voided and no category or meeting.
 */
@Serializable
data class FinanceOperationDto(
    val id: String,
    val type: String,
    val occurredOn: String,
    val entries: List<FinanceEntryDto> = emptyList(),
    val categoryName: String? = null,
    val occurrence: FinanceOccurrenceRefDto? = null,
    val voided: Boolean = false,
)
