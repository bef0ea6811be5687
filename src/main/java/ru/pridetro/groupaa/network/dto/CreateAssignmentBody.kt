package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Body for creating an assignment.
 *
 * Wire shape:
 * - `personName`        (required)
 * - `startsOn`          optional, null by default
 * - `endsOn`            optional, null by default
 * - `seekingSuccessor`  defaults to `false`
 * - `note`              optional
 */
@Serializable
data class CreateAssignmentBody(
    val personName: String,
    val startsOn: String? = null,
    val endsOn: String? = null,
    val seekingSuccessor: Boolean = false,
    val note: String? = null,
)
