/*
 * Serializable services reply; any absent field decodes to its default, giving false flags and an
 * empty item list.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ServicesResponse(
    val canSeeFull: Boolean = false,
    val canManage: Boolean = false,
    val items: List<ServicePositionDto> = emptyList(),
)
