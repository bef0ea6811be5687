package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.CreateFifthActivityBody
import ru.pridetro.groupaa.network.dto.MeetingItemDto
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.WorkingRepository

class GroupDetailViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Throws at construction when the saved state has no "groupId" entry, so every repository call
     * below always has a non-null group id.
     */
    val groupId: String = requireNotNull(savedStateHandle["groupId"])

    private val workingRepository = WorkingRepository()

    private val fifthRepository = FifthRepository()

    private val _linkCandidates =
        MutableStateFlow<List<MeetingItemDto>>(emptyList())
    val linkCandidates: StateFlow<List<MeetingItemDto>> =
        _linkCandidates

    private val _message =
        MutableStateFlow<String?>(null)

    /**
     * Скрыть тип активности.
     */
    fun hideFifthType(id: String) {
        viewModelScope.launch {
            // The types are reloaded only after the server call succeeds; on failure nothing is
            // reloaded and no message is set.
            runCatching { fifthRepository.hideType(groupId, id) }
                .onSuccess { loadFifthTypes() }
        }
    }

    fun unhideFifthType(id: String) {
        viewModelScope.launch {
            runCatching { fifthRepository.unhideType(groupId, id) }
                .onSuccess { loadFifthTypes() }
        }
    }

    fun deleteFifthType(id: String) {
        viewModelScope.launch {
            runCatching { fifthRepository.deleteType(groupId, id) }
                .onSuccess { loadFifthTypes() }
        }
    }

    fun updateFifthActivity(
        activityId: String,
        body: CreateFifthActivityBody,
    ) {
        viewModelScope.launch {
            // Activity edits reload with loadFifth, not loadFifthTypes. A failure replaces any
            // earlier message with the new one.
            runCatching { fifthRepository.updateActivity(groupId, activityId, body) }
                .onSuccess { loadFifth() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun deleteFifthActivity(activityId: String) {
        viewModelScope.launch {
            runCatching { fifthRepository.deleteActivity(groupId, activityId) }
                .onSuccess { loadFifth() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * Загрузить встречи-кандидаты для привязки.
     */
    fun loadLinkCandidates() {
        viewModelScope.launch {
            // On failure the previously loaded candidates stay in place; only the message changes.
            runCatching { workingRepository.linkCandidates(groupId) }
                .onSuccess { _linkCandidates.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
}
