package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field defaults to null, so a patch can carry only the changed values.
 */
@Serializable
data class PatchFormatInstanceBody(
    val status: String? = null,
    val cancelReason: String? = null,
    val note: String? = null,
    val details: Map<String, JsonElement>? = null,
    val agenda: String? = null,
    val agendaPublished: Boolean? = null,
)
