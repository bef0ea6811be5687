package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * A bare or empty JSON object decodes as success.
 */
@Serializable
data class OkResponse(val ok: Boolean = true)
