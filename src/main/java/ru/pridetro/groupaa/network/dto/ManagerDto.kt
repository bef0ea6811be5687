package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Both fields are required; id is what revoking a manager sends.
 */
@Serializable
data class ManagerDto(val id: String, val name: String)
