/*
 * Serializable date entry: date is required, and decoding sets startTime and note to null when
 * absent.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class WorkingHintDateDto(
    val date: String,
    val startTime: String? = null,
    val note: String? = null
)
