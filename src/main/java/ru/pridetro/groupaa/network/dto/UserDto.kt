package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * id and email are required; a missing profileComplete decodes as false, which sends the user to
 * onboarding.
 */
@Serializable
data class UserDto(
    val id: String,
    val email: String,
    val displayName: String? = null,
    val sobrietyDate: String? = null,
    val shareAnniversaries: Boolean = false,
    val profileComplete: Boolean = false,
)
