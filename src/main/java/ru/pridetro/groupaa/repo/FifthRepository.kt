/*
 * Wraps ApiService calls for a group's fifth types and activities and for a public directory,
 * adding nothing beyond building request bodies from plain arguments. Within a group, types can be
 * created, deleted, hidden and unhidden. Activities are listed, created, updated and deleted by
 * group id and activity id.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.CreateFifthActivityBody
import ru.pridetro.groupaa.network.dto.CreateFifthTypeBody

@Singleton
class FifthRepository @Inject constructor(private val api: ApiService) {

    /**
     * includeHidden defaults to null, which is forwarded as null rather than false, leaving
     * ApiService to decide what an absent flag means.
     */
    suspend fun types(groupId: String, includeHidden: Boolean? = null) = api.fifthTypes(groupId, includeHidden)
    suspend fun createType(groupId: String, name: String) =
        api.createFifthType(groupId, CreateFifthTypeBody(name))
    suspend fun deleteType(groupId: String, typeId: String) = api.deleteFifthType(groupId, typeId)
    suspend fun hideType(groupId: String, typeId: String) = api.hideFifthType(groupId, typeId)
    suspend fun unhideType(groupId: String, typeId: String) = api.unhideFifthType(groupId, typeId)

    suspend fun groupActivities(groupId: String) = api.groupFifthActivities(groupId)
    /**
     * Update takes the same CreateFifthActivityBody type as creation.
     */
    suspend fun createActivity(groupId: String, body: CreateFifthActivityBody) =
        api.createFifthActivity(groupId, body)
    suspend fun updateActivity(groupId: String, activityId: String, body: CreateFifthActivityBody) =
        api.updateFifthActivity(groupId, activityId, body)
    suspend fun deleteActivity(groupId: String, activityId: String) =
        api.deleteFifthActivity(groupId, activityId)

    /**
     * Every filter is optional, and each one is forwarded in declaration order, so a call with no
     * arguments passes six nulls.
     */
    suspend fun publicDirectory(
        countryCode: String? = null,
        regionId: String? = null,
        cityId: String? = null,
        typeId: String? = null,
        typeOther: Boolean? = null,
        q: String? = null,
    ) = api.publicFifthDirectory(countryCode, regionId, cityId, typeId, typeOther, q)
}
