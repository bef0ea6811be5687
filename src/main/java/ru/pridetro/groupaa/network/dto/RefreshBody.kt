/*
 * Serializable body holding one refresh token string, which decoding requires.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RefreshBody(val refreshToken: String)
