/*
 * Serializable announcement payload; all fields are optional, and replace defaults to false.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementBody(
    val text: String? = null,
    val imageFileId: String? = null,
    val expiresAt: String? = null,
    val replace: Boolean = false,
)
