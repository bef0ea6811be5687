/*
 * Serializable entry with a required date, an optional time and format name, and a draft flag that
 * defaults to false.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PreviewItemDto(val date: String, val time: String? = null, val formatName: String? = null, val isDraft: Boolean = false)
