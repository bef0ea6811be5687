package ru.pridetro.groupaa.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Ошибка API: код, сообщение и необязательные детали. */
@Serializable
data class ApiError(
    val code: String = "UNKNOWN",
    val message: String = "Ошибка",
    val details: JsonElement? = null,
)
