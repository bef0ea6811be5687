/*
 * Decoded reply to a code redemption; JSON fields that are missing default to ok being true and
 * the rest being null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RedeemCodeResponse(
    val ok: Boolean = true,
    val purpose: String? = null,
    val groupId: String? = null,
    val groupName: String? = null,
)
