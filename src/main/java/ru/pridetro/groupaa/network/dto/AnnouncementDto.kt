/*
 * Holds one announcement decoded by kotlinx.serialization; only id, scope and publishedAt must be
 * present, and missing optional fields take their defaults, with status falling back to ACTIVE.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementDto(
    val id: String,
    val scope: String,
    val text: String? = null,
    val imageUrl: String? = null,
    val publishedAt: String,
    val expiresAt: String? = null,
    val status: String = "ACTIVE",
    val archiveReason: String? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val cityId: String? = null
)
