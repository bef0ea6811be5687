/*
 * Serializable anniversary entry in which only label may be absent and then decodes to null; every
 * other field is required.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AnniversaryDto(
    val name: String,
    val date: String,
    val months: Int,
    val significant: Boolean,
    val label: String? = null
)
