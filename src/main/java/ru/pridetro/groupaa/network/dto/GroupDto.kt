/*
 * Describes a group record that kotlinx.serialization encodes and decodes, covering identity,
 * location, timezone, currency and status.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails when a property without a default is missing, while defaulted properties may be
 * omitted and then take their defaults.
 */
@Serializable
data class GroupDto(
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
    val currencyLocked: Boolean = false,
    val status: String,
    val statusReason: String? = null,
    val createdAt: String? = null,
)
