/*
 * Serializable body holding a single groupId string for kotlinx.serialization encoding.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetHomeGroupBody(
    val groupId: String,
)
