/*
 * Serializable body holding a single email string, encoded with kotlinx.serialization.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestCodeBody(val email: String)
