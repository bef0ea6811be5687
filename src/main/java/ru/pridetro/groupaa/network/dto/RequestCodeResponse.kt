/*
 * Serializable reply with an ok flag; cooldownSeconds falls back to 60 when the decoded input
 * omits it.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestCodeResponse(
    val ok: Boolean,
    val cooldownSeconds: Int = 60,
)
