/*
 * Carries a list of meeting items together with four boolean flags, decoded with
 * kotlinx.serialization.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields missing from the input decode as false or an empty list.
 */
@Serializable
data class WorkingMeetingsResponse(
    val canManage: Boolean = false,
    val canPrepare: Boolean = false,
    val canProtocols: Boolean = false,
    val isMember: Boolean = false,
    val items: List<WorkingMeetingDto> = emptyList()
)
