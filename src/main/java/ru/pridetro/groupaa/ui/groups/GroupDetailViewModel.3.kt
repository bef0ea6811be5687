package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.LinkCodeDto
import ru.pridetro.groupaa.network.dto.PatchAssignmentBody
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.ServicesRepository

class GroupDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val servicesRepository: ServicesRepository,
) : ViewModel() {

    /**
     * Falls back to an empty string when the "groupId" argument is absent, so construction never
     * fails. Every request below sends this value unchecked.
     */
    val groupId: String = savedStateHandle["groupId"] ?: ""

    private val _lastCode = MutableStateFlow<LinkCodeDto?>(null)

    /**
     * Holds only the latest error text, so a newer failure overwrites one not yet shown.
     */
    private val _message = MutableStateFlow<String?>(null)

    fun archiveService(positionId: String) {
        viewModelScope.launch {
            // runCatching keeps a failed request from escaping the coroutine. On success the
            // service list is reloaded to match the server; on failure only the error text is
            // stored.
            runCatching { servicesRepository.delete(groupId, positionId) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun assignFull(positionId: String, body: CreateAssignmentBody) {
        viewModelScope.launch {
            runCatching { servicesRepository.assign(groupId, positionId, body) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * A null endsOn is passed to the repository unchanged.
     */
    fun endAssignment(assignmentId: String, endsOn: String? = null) {
        viewModelScope.launch {
            runCatching { servicesRepository.endAssignment(groupId, assignmentId, endsOn) }
                .onSuccess { loadServices() }
                .onFailure { e -> _message.value = e.asApiError().message }
        }
    }

    fun patchAssignment(assignmentId: String, body: PatchAssignmentBody) {
        viewModelScope.launch {
            runCatching { servicesRepository.patchAssignment(groupId, assignmentId, body) }
                .onSuccess { loadServices() }
                .onFailure { e -> _message.value = e.asApiError().message }
        }
    }

    // Отвязать исполнителя от назначения
    fun unlinkAssignment(assignmentId: String) {
        viewModelScope.launch {
            runCatching { servicesRepository.unlinkAssignment(groupId, assignmentId) }
                .onSuccess { loadServices() }
                .onFailure { e -> _message.value = e.asApiError().message }
        }
    }

    // Код привязки к конкретному назначению
    fun generateAssignmentLinkCode(assignmentId: String) {
        viewModelScope.launch {
            runCatching {
                // On failure _lastCode keeps the previous code. On success the new code replaces
                // it, without reloading services.
                groupRepository.createCode(
                    groupId = groupId,
                    type = "ASSIGNMENT_LINK",
                    assignmentId = assignmentId,
                )
            }
                .onSuccess { _lastCode.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

}
