/*
 * Serializable payload for a new service; only name is required, and every other field has a
 * default.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, any field missing from the input takes its default below.
 */
@Serializable
data class CreateServiceBody(
    val name: String,
    val description: String = "",
    val termMonths: Int? = null,
    val minSobrietyMonths: Int? = null,
    val peopleCount: Int = 1,
    val grantedPermissions: List<String> = emptyList(),
)
