/*
 * One notification type's on/off setting; omitted params become an all-null instance.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferenceDto(
    val type: String,
    val enabled: Boolean,
    val params: NotificationParamsDto = NotificationParamsDto()
)
