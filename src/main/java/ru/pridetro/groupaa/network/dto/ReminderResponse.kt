/*
 * Serializable reminder list with its from and to bounds, all three of which are required when
 * decoding.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReminderResponse(
    val from: String,
    val to: String,
    val items: List<ReminderItemDto>,
)
