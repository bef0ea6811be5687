/*
 * Serializable city reference in which only regionName may be missing from input, decoding then as
 * null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BoardCityRefDto(val id: String, val name: String, val regionName: String? = null)
