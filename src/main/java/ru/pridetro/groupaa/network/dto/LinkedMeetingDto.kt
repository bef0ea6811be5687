package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/** Связанное заседание: статус, дата и время, признак переноса/отмены. */
@Serializable
data class LinkedMeetingDto(
    val ref: String,
    val status: String,
    val localDate: String? = null,
    val localTime: String? = null,
    val movedOrCancelled: Boolean = false,
)
