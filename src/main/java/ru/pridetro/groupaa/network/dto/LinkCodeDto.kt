package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/** Link code with its optional expiry time. */
@Serializable
data class LinkCodeDto(
    val code: String,
    val expiresAt: String? = null,
)
