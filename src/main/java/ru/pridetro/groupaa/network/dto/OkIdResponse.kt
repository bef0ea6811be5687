package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Success with the id of the created object; id is required.
 */
@Serializable
data class OkIdResponse(
    val ok: Boolean = true,
    val id: String,
)
