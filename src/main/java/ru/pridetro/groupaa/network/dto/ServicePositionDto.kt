/*
 * Represents one service position for kotlinx.serialization, with its terms, slots, permissions
 * and optional assignment lists.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Any property with a default may be missing from the input. The three assignment lists default to
 * null, so a missing list stays distinct from an empty one.
 */
@Serializable
data class ServicePositionDto(
    val id: String,
    val name: String,
    val description: String = "",
    val termMonths: Int? = null,
    val minSobrietyMonths: Int? = null,
    val peopleCount: Int = 1,
    val freeSlots: Int = 0,
    val seekingSuccessor: Boolean = false,
    val subscribed: Boolean = false,
    val grantedPermissions: List<String> = emptyList(),
    val assignments: List<AssignmentDto>? = null,
    val upcomingAssignments: List<AssignmentDto>? = null,
    val history: List<AssignmentDto>? = null,
)
