/*
 * Request body serialized with kotlinx.serialization; only typeId and title must be given, and the
 * other fields default to empty strings, false or an empty schedule.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateFifthActivityBody(
    val typeId: String,
    val title: String,
    val place: String = "",
    val description: String = "",
    val eligibility: String = "",
    val coordinatorName: String = "",
    val coordinatorContact: String = "",
    val isPublic: Boolean = false,
    val schedule: List<FifthScheduleRuleDto> = emptyList(),
)
