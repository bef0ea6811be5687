package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a patch can carry only the changed values.
 */
@Serializable
data class PatchMeBody(
    val displayName: String? = null,
    val sobrietyDate: String? = null,
    val shareAnniversaries: Boolean? = null,
)
