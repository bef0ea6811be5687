package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

// ── Запросы ───────────────────────────────────────────────────────────────────

@Serializable data class CreateGroupBody(
    val name: String,
    val countryCode: String,
    val regionName: String,
    val cityName: String,
    val address: String = "",
    val info: String = "",
    val timezone: String? = null,
)
