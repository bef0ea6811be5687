package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/** Тело аннулирования / отмены операции. */
@Serializable
data class VoidOperationBody(
    val reason: String = "",
)
