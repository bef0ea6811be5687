/*
 * Serializable body pairing a required status string with an optional workingMeetingId that
 * defaults to null.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReviewProposalBody(
    val status: String,
    val workingMeetingId: String? = null,
)
