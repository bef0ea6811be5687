package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * A missing announcement decodes as null: nothing is published.
 */
@Serializable
data class GroupAnnouncementWrapper(val announcement: AnnouncementDto? = null)
