/*
 * Serializable record of one permission granted to a user; no field has a default, so all five
 * must be present when decoding.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ServiceGrantDto(
    val assignmentId: String,
    val userId: String,
    val name: String,
    val permission: String,
    val source: String,
)
