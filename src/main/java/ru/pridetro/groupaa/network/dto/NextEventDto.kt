/*
 * Serializable event data with no defaults, so date, months and significant must all appear in
 * input.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NextEventDto(
    val date: String,
    val months: Int,
    val significant: Boolean,
)
