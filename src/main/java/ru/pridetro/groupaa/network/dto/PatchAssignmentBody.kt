/*
 * Serializable body with five nullable fields, each defaulting to null, so any subset may be set.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PatchAssignmentBody(
    val personName: String? = null,
    val startsOn: String? = null,
    val endsOn: String? = null,
    val seekingSuccessor: Boolean? = null,
    val note: String? = null,
)
