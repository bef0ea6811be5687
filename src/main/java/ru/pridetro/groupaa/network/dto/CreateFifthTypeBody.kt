/*
 * Serializable request body that carries only the name of a type to create.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateFifthTypeBody(val name: String)
