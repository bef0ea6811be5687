/*
 * Serializable assignment record tying a position to a group by ids and names; endsOn may be
 * omitted in input, defaulting to null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyServiceDto(
    val assignmentId: String,
    val positionId: String,
    val positionName: String,
    val groupId: String,
    val groupName: String,
    val startsOn: String,
    val endsOn: String? = null,
)
