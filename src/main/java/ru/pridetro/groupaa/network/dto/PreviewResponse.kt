package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Ответ предпросмотра. conflict — код конфликта (null, если его нет),
 * items — пункты предпросмотра.
 */
@Serializable
data class PreviewResponse(
    val conflict: String? = null,
    val items: List<PreviewItemDto> = emptyList(),
)
