/*
 * Serializable activities payload: items list and canManage flag, each defaulting to empty or
 * false when absent.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FifthActivitiesResponse(
    val canManage: Boolean = false,
    val items: List<FifthActivityDto> = emptyList(),
)
