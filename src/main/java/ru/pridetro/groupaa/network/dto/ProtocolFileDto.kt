/*
 * Serializable record in which id and title are required; an absent size decodes to 0 and an
 * absent canDownload to false.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProtocolFileDto(
    val id: String,
    val title: String,
    val mime: String? = null,
    val size: Long = 0L,
    val uploadedAt: String? = null,
    val canDownload: Boolean = false
)
