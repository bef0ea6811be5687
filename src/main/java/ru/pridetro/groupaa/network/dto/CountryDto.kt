/*
 * Holds a country's code, name, default currency and default timezone as a serializable data
 * class.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CountryDto(
    val code: String,
    val name: String,
    val defaultCurrency: String,
    val defaultTimezone: String,
)
