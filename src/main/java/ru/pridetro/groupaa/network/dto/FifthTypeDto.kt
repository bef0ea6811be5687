/*
 * Serializable id and name record; isSystem and hidden default to false when omitted.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FifthTypeDto(
    val id: String,
    val name: String,
    val isSystem: Boolean = false,
    val hidden: Boolean = false,
)
