package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * A null endsOn is left out of the body.
 */
@Serializable
data class EndAssignmentBody(val endsOn: String? = null)
