/*
 * One serializable reminder entry: only type and fireAt are required, and any absent field decodes
 * to null or an empty map.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReminderItemDto(
    val type: String,
    val fireAt: String,
    val titleKey: String? = null,
    val title: String? = null,
    val body: String? = null,
    val params: Map<String, String> = emptyMap(),
    val sourceRef: String? = null,
)
