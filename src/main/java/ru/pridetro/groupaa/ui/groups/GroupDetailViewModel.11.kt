package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.AccessListResponse
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.WorkingRepository
import ru.pridetro.groupaa.ui.common.UiState

@HiltViewModel
class GroupDetailViewModel @Inject constructor(
    private val groupRepository: GroupRepository,
    private val workingRepository: WorkingRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Throws at construction if the navigation argument "groupId" is absent. Every call below is
     * scoped to this id.
     */
    val groupId: String = requireNotNull(savedStateHandle["groupId"])
    private val _access = MutableStateFlow<UiState<AccessListResponse>>(UiState.Loading)
    /**
     * Null means nothing to show. StateFlow skips a value equal to the current one, so the same
     * text twice is re-shown only if clearMessage ran in between.
     */
    private val _message = MutableStateFlow<String?>(null)

    fun createProposal(text: String, workingMeetingId: String?) {
        viewModelScope.launch {
            runCatching { workingRepository.createProposal(groupId, text, workingMeetingId) }
                .onSuccess { _message.value = "Предложение отправлено" }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadAccessList() {
        viewModelScope.launch {
            // Reset before each fetch, so a repeated load replaces the last result or error with
            // Loading.
            _access.value = UiState.Loading
            runCatching { groupRepository.accessList(groupId) }
                .onSuccess { _access.value = UiState.Success(it) }
                .onFailure { _access.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun grantSelfPermissions(permissions: List<String>) {
        viewModelScope.launch {
            // On success the access list is reloaded to show the newly granted permissions.
            runCatching { groupRepository.grantSelfPermissions(groupId, permissions) }
                .onSuccess { loadAccessList(); loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * onResult runs only on success, with the returned code. On failure it is never called and the
     * error goes to the message instead.
     */
    fun createCode(purpose: String, permissions: List<String>? = null, assignmentId: String? = null, onResult: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { groupRepository.createCode(groupId, purpose, permissions, assignmentId) }
                .onSuccess { onResult(it.code) }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun archiveGroup() {
        viewModelScope.launch {
            runCatching { groupRepository.archive(groupId) }
                .onSuccess { loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun restoreGroup() {
        viewModelScope.launch {
            runCatching { groupRepository.restore(groupId) }
                .onSuccess { loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun clearMessage() { _message.value = null }
}
