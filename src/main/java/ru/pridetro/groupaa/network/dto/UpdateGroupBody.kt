package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a patch can carry only the changed values.
 */
@Serializable
data class UpdateGroupBody(
    val name: String? = null,
    val address: String? = null,
    val info: String? = null,
    val timezone: String? = null,
    val currency: String? = null,
)
