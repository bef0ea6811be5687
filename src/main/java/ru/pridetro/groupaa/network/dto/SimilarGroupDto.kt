/*
 * Carries one similar-group record as plain data, read from or written to JSON through
 * kotlinx.serialization.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Keys left out fall back to their defaults (null, empty text, score 0.0), but a record missing
 * any field without a default fails to decode.
 */
@Serializable
data class SimilarGroupDto(
    val id: String,
    val name: String,
    val countryCode: String,
    val countryName: String? = null,
    val regionId: String,
    val regionName: String? = null,
    val cityId: String,
    val cityName: String? = null,
    val address: String = "",
    val timezone: String,
    val info: String = "",
    val currency: String,
    val status: String,
    val score: Double = 0.0,
)
