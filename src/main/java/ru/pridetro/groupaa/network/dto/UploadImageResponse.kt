package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * fileId is what AnnouncementBody.imageFileId sends back.
 */
@Serializable
data class UploadImageResponse(val fileId: String)
