/*
 * Serializable request body with an installation id plus optional app version and
 * notification-permission fields.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegisterBody(
    val installationId: String,
    val appVersionCode: Int? = null,
    val osNotificationsGranted: Boolean? = null,
)
