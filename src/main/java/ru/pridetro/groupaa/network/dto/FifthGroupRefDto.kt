/*
 * Serializable group reference where id and name are required and both city fields default to null
 * when absent.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FifthGroupRefDto(
    val id: String,
    val name: String,
    val cityId: String? = null,
    val cityName: String? = null,
)
