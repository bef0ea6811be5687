/*
 * Serializable access listing that groups managers, explicit grants, grants from services and
 * available permission names, each decoded as a required list.
 */
package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccessListResponse(
    val managers: List<ManagerDto>,
    val explicit: List<ExplicitGrantDto>,
    val fromServices: List<ServiceGrantDto>,
    val availablePermissions: List<String>
)
