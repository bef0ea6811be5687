package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One group event; the payload keys depend on type. A missing payload decodes as an empty map.
 */
@Serializable
data class FeedItemDto(
    val id: String,
    val type: String,
    val createdAt: String,
    val payload: Map<String, JsonElement> = emptyMap(),
)
