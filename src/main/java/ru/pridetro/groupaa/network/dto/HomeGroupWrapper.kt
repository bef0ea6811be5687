package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/**
 * A missing group decodes as null: the user has no home group.
 */
@Serializable
data class HomeGroupWrapper(val group: FifthGroupRefDto? = null)
