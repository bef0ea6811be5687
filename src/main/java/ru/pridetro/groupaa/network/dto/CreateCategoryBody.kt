/*
 * Serializable request body carrying exactly one required name string.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateCategoryBody(val name: String)
