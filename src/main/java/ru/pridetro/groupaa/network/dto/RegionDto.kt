/*
 * Serializable region pairing an id with a name; decoding requires both.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegionDto(val id: String, val name: String)
