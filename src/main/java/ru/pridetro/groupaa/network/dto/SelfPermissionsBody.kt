/*
 * Wraps a list of permission strings as a single kotlinx-serializable object.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SelfPermissionsBody(val permissions: List<String>)
