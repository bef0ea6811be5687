/*
 * Serializable date string with an optional time that is null when absent.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FifthNextDateDto(
    val date: String,
    val time: String? = null
)
