/*
 * Optional serializable notification parameters; every field stays null when omitted.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NotificationParamsDto(
    val leadMinutes: Int? = null,
    val daysBefore: Int? = null,
    val mode: String? = null
)
