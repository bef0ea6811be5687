package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * DTO предложения:
 *  - status — в РЕГИСТРЕ верхним (см. [ProposalStatus]).
 *  - workingMeetingId — рабочее совещание (плоское поле).
 */
@Serializable
data class ProposalDto(
    val id: String,
    val text: String,
    val status: String = "NEW",
    val workingMeetingId: String? = null,
    val createdAt: String? = null,
    val authorName: String? = null,
)
