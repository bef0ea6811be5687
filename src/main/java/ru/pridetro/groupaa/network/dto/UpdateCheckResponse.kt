/*
 * Holds the update-check reply for kotlinx serialization; missing JSON keys fall back to defaults,
 * so no update is reported.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCheckResponse(
    val updateAvailable: Boolean = false,
    val updateRequired: Boolean = false,
    val minSupportedVersionCode: Int = 1,
    val latest: LatestReleaseDto? = null
)
