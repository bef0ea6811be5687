package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * The caller's access to a group. Every field has a default, so a card without access decodes as
 * no rights at all.
 */
@Serializable
data class AccessDto(
    val isManager: Boolean = false,
    val isMember: Boolean = false,
    val permissions: List<String> = emptyList(),
) {
    /** Only the listed permissions count; being a manager does not imply them here. */
    fun has(permission: String): Boolean = permission in permissions
}
