/*
 * Carries an id and a title as a kotlinx.serialization data class.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either one is missing.
 */
@Serializable
data class UploadProtocolResponse(
    val id: String,
    val title: String
)
