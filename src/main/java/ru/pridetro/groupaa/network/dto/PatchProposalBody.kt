package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * workingMeetingId defaults to null, so the body can be built from text alone.
 */
@Serializable
data class PatchProposalBody(
    val text: String,
    val workingMeetingId: String? = null,
)
