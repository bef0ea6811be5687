/*
 * Serializable group reference with three role flags and a list of permission strings; every field
 * must be present when decoding.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyFunctionDto(
    val group: FifthGroupRefDto,
    val isManager: Boolean,
    val isMember: Boolean,
    val isServant: Boolean,
    val permissions: List<String>,
)
