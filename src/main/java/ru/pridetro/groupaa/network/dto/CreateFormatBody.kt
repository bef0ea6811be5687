package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

// ── Запросы ───────────────────────────────────────────────────────────────────

@Serializable data class CreateFormatBody(
    val name: String,
)
