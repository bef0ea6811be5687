/*
 * Serializable pairing of a position with its group, each given by an id and a name.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDto(
    val positionId: String,
    val positionName: String,
    val groupId: String,
    val groupName: String
)
