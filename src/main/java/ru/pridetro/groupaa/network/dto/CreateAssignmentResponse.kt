package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Response to creating an assignment: the new assignment's `id` and,
 * if present, its `endsOn` date.
 */
@Serializable
data class CreateAssignmentResponse(
    val id: String,
    val endsOn: String? = null,
)
