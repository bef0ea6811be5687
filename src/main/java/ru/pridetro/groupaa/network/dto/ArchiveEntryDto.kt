/*
 * Serializable record of one archive entry with a MeetingCardDto snapshot, timestamps and edit
 * flag.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * note and canEdit have defaults, so input without them still decodes, as empty text and false.
 */
@Serializable
data class ArchiveEntryDto(
    val id: String,
    val occurrenceId: String,
    val originalDate: String,
    val snapshot: MeetingCardDto,
    val note: String = "",
    val createdAt: String,
    val updatedAt: String,
    val canEdit: Boolean = false
)
