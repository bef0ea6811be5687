/*
 * Decodes one city with its region and country code; all five fields lack defaults, so a payload
 * missing any fails to decode.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CityDto(
    val id: String,
    val name: String,
    val regionId: String,
    val regionName: String,
    val countryCode: String,
)
