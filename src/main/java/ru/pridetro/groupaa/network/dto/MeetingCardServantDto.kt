/*
 * Serializable servant entry for a meeting card; the three string fields are required, while isMe
 * defaults to false.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MeetingCardServantDto(
    val positionId: String,
    val positionName: String,
    val personName: String,
    val isMe: Boolean = false
)
