package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * One past or current home group; endsOn is null while it is still the home group.
 */
@Serializable
data class HomeGroupHistoryItemDto(
    val groupId: String,
    val groupName: String,
    val startsOn: String,
    val endsOn: String? = null,
)
