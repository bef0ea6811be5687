package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Both fields are required.
 */
@Serializable
data class MeetingFormatDto(val id: String, val name: String)
