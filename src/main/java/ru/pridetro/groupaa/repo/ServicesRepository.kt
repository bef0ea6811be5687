/*
 * Forwards a group's service positions, their assignments and subscriptions to ApiService. Every
 * call is keyed by group id and then by a position or assignment id. Only endAssignment builds a
 * body here; the other bodies come ready from the caller.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton

import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.EndAssignmentBody
import ru.pridetro.groupaa.network.dto.PatchAssignmentBody

/** Должности, назначения, подписка. */
@Singleton
class ServicesRepository @Inject constructor(private val api: ApiService) {

    suspend fun list(groupId: String, history: Boolean? = null) = api.services(groupId, history)
    suspend fun create(groupId: String, body: CreateServiceBody) = api.createService(groupId, body)
    /**
     * Reuses CreateServiceBody, so an update carries the same fields as a create.
     */
    suspend fun update(groupId: String, positionId: String, body: CreateServiceBody) =
        api.updateService(groupId, positionId, body)
    suspend fun delete(groupId: String, positionId: String) = api.deleteService(groupId, positionId)

    suspend fun assign(groupId: String, positionId: String, body: CreateAssignmentBody) =
        api.createAssignment(groupId, positionId, body)
    suspend fun patchAssignment(groupId: String, assignmentId: String, body: PatchAssignmentBody) =
        api.patchAssignment(groupId, assignmentId, body)
    /**
     * endsOn defaults to null and is wrapped in EndAssignmentBody even when it is null.
     */
    suspend fun endAssignment(groupId: String, assignmentId: String, endsOn: String? = null) =
        api.endAssignment(groupId, assignmentId, EndAssignmentBody(endsOn))
    /**
     * deleteAssignment, endAssignment and unlinkAssignment each reach a different service call, so
     * callers must pick the one they mean.
     */
    suspend fun deleteAssignment(groupId: String, assignmentId: String) =
        api.deleteAssignment(groupId, assignmentId)
    suspend fun unlinkAssignment(groupId: String, assignmentId: String) =
        api.unlinkAssignment(groupId, assignmentId)

    suspend fun subscribe(groupId: String, positionId: String) = api.subscribe(groupId, positionId)
    suspend fun unsubscribe(groupId: String, positionId: String) = api.unsubscribe(groupId, positionId)
}
