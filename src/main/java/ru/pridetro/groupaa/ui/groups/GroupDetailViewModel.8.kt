package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.LinkCodeDto
import ru.pridetro.groupaa.network.dto.UpdateGroupBody
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.ui.common.UiState

class GroupDetailViewModel(
    private val groupRepository: GroupRepository,
    private val meRepository: MeRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Throws IllegalStateException at construction if the "groupId" argument is absent, so every
     * call below can rely on a non-null id.
     */
    val groupId: String = checkNotNull(savedStateHandle["groupId"])

    private val _card = MutableStateFlow<UiState<GroupCardDto>>(UiState.Idle)
    val card: StateFlow<UiState<GroupCardDto>> = _card

    private val _lastCode = MutableStateFlow<LinkCodeDto?>(null)
    /**
     * StateFlow does not re-emit an equal value, so the same text set twice in a row reaches
     * collectors only once.
     */
    private val _message = MutableStateFlow("")
    val message: StateFlow<String> = _message



    fun createCustomCode(purpose: String, permissions: List<String>?) {
        viewModelScope.launch {
            runCatching { groupRepository.createCode(groupId, purpose, permissions) }
                .onSuccess { _lastCode.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun clearLastCode() {
        _lastCode.value = null
    }

    /**
     * The access list is re-fetched only after success; on failure it is left as shown and only
     * the message changes.
     */
    fun revokePermission(grantId: String) {
        viewModelScope.launch {
            runCatching { groupRepository.revokePermission(groupId, grantId) }
                .onSuccess { loadAccessList() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun revokeManager(managerId: String) {
        viewModelScope.launch {
            runCatching { groupRepository.revokeManager(groupId, managerId) }
                .onSuccess { loadAccessList() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * The card is reloaded after success so the screen shows the server's stored values rather
     * than the submitted body.
     */
    fun updateGroupInfo(body: UpdateGroupBody) {
        viewModelScope.launch {
            runCatching { groupRepository.update(groupId, body) }
                .onSuccess { loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadCard() {
        viewModelScope.launch {
            // Launches are not cancelled, so overlapping loads may finish in any order and the
            // last to finish sets the state.
            _card.value = UiState.Loading
            runCatching { groupRepository.card(groupId) }
                .onSuccess { _card.value = UiState.Success(it) }
                .onFailure { _card.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun setAsHomeGroup() {
        viewModelScope.launch {
            runCatching { meRepository.setHomeGroup(groupId) }
                .onSuccess { _message.value = "Группа выбрана домашней" }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
}
