/*
 * Serializable body with a required purpose; permissions and assignmentId default to null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateCodeBody(
    val purpose: String,
    val permissions: List<String>? = null,
    val assignmentId: String? = null,
)
