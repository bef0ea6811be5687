/*
 * Serializable logout request body whose refresh token is optional and defaults to null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class LogoutBody(
    val refreshToken: String? = null,
)
