/*
 * Serializable auth reply with both tokens, their lifetime in seconds and the user; isNewUser
 * decodes as false when absent.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val accessToken: String,
    val refreshToken: String,
    val expiresInSeconds: Int,
    val user: UserDto,
    val isNewUser: Boolean = false
)
