/*
 * Serializable model of an activity, with its type, coordinator, visibility, schedule rules,
 * upcoming dates and an optional group reference.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, only id, groupId, typeId and title are required; any other absent property takes
 * its default, so missing text becomes an empty string and missing lists become empty.
 */
@Serializable
data class FifthActivityDto(
    val id: String,
    val groupId: String,
    val typeId: String,
    val typeName: String? = null,
    val isSystemType: Boolean = false,
    val title: String,
    val place: String = "",
    val description: String = "",
    val eligibility: String = "",
    val coordinatorName: String = "",
    val coordinatorContact: String = "",
    val isPublic: Boolean = false,
    val schedule: List<FifthScheduleRuleDto> = emptyList(),
    val nextDates: List<FifthNextDateDto> = emptyList(),
    val group: FifthGroupRefDto? = null,
)
