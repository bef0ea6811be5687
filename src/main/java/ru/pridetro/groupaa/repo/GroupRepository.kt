/*
 * Data access for groups: every method forwards to the injected ApiService and returns its result
 * unchanged, so any exception from the service reaches the caller. Only createCode and
 * grantSelfPermissions build request bodies here; the others pass ids and arguments straight
 * through. The class holds nothing but the service reference, so its calls need no set order.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton

import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.AccessListResponse
import ru.pridetro.groupaa.network.dto.CreateCodeBody
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.SelfPermissionsBody
import ru.pridetro.groupaa.network.dto.UpdateGroupBody

@Singleton
class GroupRepository @Inject constructor(private val api: ApiService) {
    /**
     * Every filter defaults to null. The arguments are passed by name, so cityId and countryCode
     * stay in their right slots even though this signature lists them in another order.
     */
    suspend fun search(q: String? = null, cityId: String? = null, countryCode: String? = null, mine: Boolean? = null) =
        api.groups(q = q, countryCode = countryCode, cityId = cityId, mine = mine)
    /**
     * The four strings are passed by position, so swapping two of them here would still compile
     * but hand each value to the wrong parameter.
     */
    suspend fun similar(name: String, countryCode: String, cityName: String, address: String) =
        api.similarGroups(name, countryCode, cityName, address)
    suspend fun create(body: CreateGroupBody): GroupCardDto = api.createGroup(body)
    suspend fun card(id: String): GroupCardDto = api.groupCard(id)
    suspend fun update(id: String, body: UpdateGroupBody): GroupCardDto = api.updateGroup(id, body)
    suspend fun resubmit(id: String): GroupCardDto = api.resubmitGroup(id)
    suspend fun archive(id: String): GroupCardDto = api.archiveGroup(id)
    suspend fun restore(id: String): GroupCardDto = api.restoreGroup(id)
    suspend fun accessList(id: String): AccessListResponse = api.accessList(id)
    /**
     * purpose, permissions and assignmentId are wrapped in a CreateCodeBody in that order, and the
     * two optional ones stay null unless given.
     */
    suspend fun createCode(id: String, purpose: String, permissions: List<String>? = null, assignmentId: String? = null) =
        api.createCode(id, CreateCodeBody(purpose, permissions, assignmentId))
    suspend fun grantSelfPermissions(id: String, permissions: List<String>) =
        api.grantSelfPermissions(id, SelfPermissionsBody(permissions))
    suspend fun revokePermission(id: String, grantId: String) = api.revokePermission(id, grantId)
    suspend fun revokeManager(id: String, managerId: String) = api.revokeManager(id, managerId)
    suspend fun anniversaries(id: String) = api.groupAnniversaries(id)
}
