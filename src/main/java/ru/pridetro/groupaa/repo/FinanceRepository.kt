/*
 * Wraps ApiService calls for a group's finances: a summary, filtered operation lists, creating,
 * updating and voiding operations, and managing categories. Its methods hold no state and return
 * whatever ApiService returns, building small request bodies from string arguments.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.CreateCategoryBody
import ru.pridetro.groupaa.network.dto.FinanceOperationBody
import ru.pridetro.groupaa.network.dto.VoidOperationBody

@Singleton
class FinanceRepository @Inject constructor(private val api: ApiService) {

    suspend fun summary(groupId: String) = api.financeSummary(groupId)

    /**
     * from, to, type and includeVoided all default to null and are forwarded in that order. Their
     * formats are set by ApiService and are not checked here.
     */
    suspend fun operations(
        groupId: String,
        from: String? = null,
        to: String? = null,
        type: String? = null,
        includeVoided: Boolean? = null,
    ) = api.financeOperations(groupId, from, to, type, includeVoided)

    suspend fun create(groupId: String, body: FinanceOperationBody) = api.createOperation(groupId, body)
    suspend fun update(groupId: String, operationId: String, body: FinanceOperationBody) =
        api.updateOperation(groupId, operationId, body)
    /**
     * The trailing underscore keeps the name apart from void, a keyword in Java. The
     * reason is wrapped in VoidOperationBody.
     */
    suspend fun void_(groupId: String, operationId: String, reason: String) =
        api.voidOperation(groupId, operationId, VoidOperationBody(reason))

    suspend fun categories(groupId: String) = api.financeCategories(groupId)
    suspend fun createCategory(groupId: String, name: String) =
        api.createCategory(groupId, CreateCategoryBody(name))
    /**
     * Renaming reuses CreateCategoryBody, so create and update send the same single-name body.
     */
    suspend fun updateCategory(groupId: String, categoryId: String, name: String) =
        api.updateCategory(groupId, categoryId, CreateCategoryBody(name))
    suspend fun deleteCategory(groupId: String, categoryId: String) =
        api.deleteCategory(groupId, categoryId)
}
