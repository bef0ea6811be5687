/*
 * Holds a serializable city record whose four string fields must all be present when decoding.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BoardCityDto(val id: String, val name: String, val regionName: String, val countryCode: String)
