/*
 * Serializable wrapper holding one required string, code, which decoding cannot omit.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RedeemCodeBody(val code: String)
