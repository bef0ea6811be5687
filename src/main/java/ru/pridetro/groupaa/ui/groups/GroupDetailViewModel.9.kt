package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.MeetingItemDto
import ru.pridetro.groupaa.network.dto.PatchMeetingBody
import ru.pridetro.groupaa.network.dto.ServicesResponse
import ru.pridetro.groupaa.repo.ScheduleRepository
import ru.pridetro.groupaa.repo.ServicesRepository
import ru.pridetro.groupaa.ui.common.UiState

// Loads and changes meetings, services and assignments of a group and reports failures as messages.
@HiltViewModel
class GroupDetailViewModel @Inject constructor(
    private val scheduleRepository: ScheduleRepository,
    private val servicesRepository: ServicesRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Construction throws IllegalStateException when the navigation arguments carry no "groupId".
     */
    val groupId: String = checkNotNull(savedStateHandle["groupId"])
    private val _meetings = MutableStateFlow<UiState<List<MeetingItemDto>>>(UiState.Loading)
    val meetings = _meetings.asStateFlow()
    private val _message = MutableStateFlow<String?>(null)
    /**
     * Each call recomputes the default window from today's date, 14 days back to 14 days ahead, so
     * `toString()` sends ISO dates such as 2024-03-01. A reload after an edit always uses this
     * default window, not the range the caller last asked for.
     */
    fun loadMeetings(
        from: LocalDate = LocalDate.now().minusDays(14),
        to: LocalDate = LocalDate.now().plusDays(14)
    ) {
        viewModelScope.launch {
            // Loading replaces any shown list before each fetch, so a reload briefly clears what
            // was displayed.
            _meetings.value = UiState.Loading
            runCatching { scheduleRepository.meetings(groupId, from.toString(), to.toString()) }
                .onSuccess { _meetings.value = UiState.Success(it) }
                .onFailure { _meetings.value = UiState.Error(it.asApiError().message) }
        }
    }
    /**
     * On success the meetings are fetched again rather than patched locally. On failure the
     * message is set and the list stays as it was.
     */
    fun cancelMeeting(ref: String, reason: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.patchMeeting(groupId, ref, PatchMeetingBody(status = "CANCELLED", cancelReason = reason)) }
                .onSuccess { loadMeetings() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
    fun uncancelMeeting(ref: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.patchMeeting(groupId, ref, PatchMeetingBody(status = "SCHEDULED")) }
                .onSuccess { loadMeetings() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
    private val _services = MutableStateFlow<UiState<ServicesResponse>>(UiState.Loading)
    val services = _services.asStateFlow()
    /**
     * Reloads after a change always call this with `history = false`.
     */
    fun loadServices(history: Boolean = false) {
        viewModelScope.launch {
            _services.value = UiState.Loading
            runCatching { servicesRepository.list(groupId, history) }
                .onSuccess { _services.value = UiState.Success(it) }
                .onFailure { _services.value = UiState.Error(it.asApiError().message) }
        }
    }
    /**
     * One entry point serves both subscribing and unsubscribing, chosen by `subscribe`.
     */
    fun subscribeToService(positionId: String, subscribe: Boolean) {
        viewModelScope.launch {
            runCatching {
                if (subscribe) servicesRepository.subscribe(groupId, positionId)
                else servicesRepository.unsubscribe(groupId, positionId)
            }.onSuccess { loadServices() }
             .onFailure { _message.value = it.asApiError().message }
        }
    }
    fun createService(body: CreateServiceBody) {
        viewModelScope.launch {
            runCatching { servicesRepository.create(groupId, body) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
    fun assign(positionId: String, personName: String) {
        viewModelScope.launch {
            runCatching {
                servicesRepository.assign(
                    groupId,
                    positionId,
                    CreateAssignmentBody(personName = personName)
                )
            }.onSuccess { loadServices() }
             .onFailure { _message.value = it.asApiError().message }
        }
    }
}
