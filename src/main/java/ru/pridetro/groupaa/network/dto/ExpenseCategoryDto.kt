package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * Both fields are required.
 */
@Serializable
data class ExpenseCategoryDto(val id: String, val name: String)
