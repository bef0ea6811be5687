package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field is required; grantId is what revoking the grant sends.
 */
@Serializable
data class ExplicitGrantDto(
    val grantId: String,
    val name: String,
    val permission: String,
)
