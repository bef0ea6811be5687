/*
 * Serializable data for one person's assignment, with its start and optional end dates kept as
 * plain strings.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input, but id, personName and startsOn must be
 * present.
 */
@Serializable
data class AssignmentDto(
    val id: String,
    val personName: String,
    val accountLinked: Boolean = false,
    val isMe: Boolean = false,
    val startsOn: String,
    val endsOn: String? = null,
    val seekingSuccessor: Boolean = false,
    val note: String? = null,
)
