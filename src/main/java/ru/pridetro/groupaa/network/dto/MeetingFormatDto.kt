package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * id and name are required; kind is a [FormatKind] value, and hidden formats come only when asked
 * for with includeHidden.
 */
@Serializable
data class MeetingFormatDto(val id: String, val name: String, val kind: String = FormatKind.CUSTOM, val hidden: Boolean = false)
