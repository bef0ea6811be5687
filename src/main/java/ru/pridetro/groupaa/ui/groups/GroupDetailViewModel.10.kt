package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.CreateFifthActivityBody
import ru.pridetro.groupaa.network.dto.CreateWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.FifthActivitiesResponse
import ru.pridetro.groupaa.network.dto.FinanceOperationBody
import ru.pridetro.groupaa.network.dto.FinanceOperationDto
import ru.pridetro.groupaa.network.dto.FinanceSummaryDto
import ru.pridetro.groupaa.network.dto.WorkingMeetingsResponse
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.FinanceRepository
import ru.pridetro.groupaa.repo.WorkingRepository
import ru.pridetro.groupaa.ui.common.UiState

/**
 * Every request is scoped to groupId.
 */
class GroupDetailViewModel(val groupId: String) : ViewModel() {
    private val financeRepository = FinanceRepository()
    private val fifthRepository = FifthRepository()
    private val workingRepository = WorkingRepository()

    /**
     * Starts as Loading, so the screen shows loading until the first load finishes.
     */
    private val _finance = MutableStateFlow<UiState<FinanceSummaryDto>>(UiState.Loading)

    /**
     * This is a plain list rather than a UiState, so it starts empty and has no loading or error
     * form.
     */
    private val _financeOps = MutableStateFlow<List<FinanceOperationDto>>(emptyList())

    private val _fifth = MutableStateFlow<UiState<FifthActivitiesResponse>>(UiState.Loading)

    private val _working = MutableStateFlow<UiState<WorkingMeetingsResponse>>(UiState.Loading)


    /**
     * Holds the error text from the last failed create call; null means no failure has been
     * reported.
     */
    private val _message = MutableStateFlow<String?>(null)

    /**
     * The summary and operations requests run one after the other in the same coroutine, and
     * operations are fetched even when the summary failed.
     */
    fun loadFinance() {
        viewModelScope.launch {
            _finance.value = UiState.Loading
            runCatching { financeRepository.summary(groupId) }
                .onSuccess { _finance.value = UiState.Success(it) }
                .onFailure { _finance.value = UiState.Error(it.asApiError().message) }

            // Operations list failures are ignored; the previous list stays shown
            runCatching { financeRepository.operations(groupId) }
                .onSuccess { _financeOps.value = it }
        }
    }

    /**
     * A failed create leaves the finance state untouched and reports only through the message. A
     * successful one reloads everything, so the summary briefly shows Loading again.
     */
    fun createFinanceOperation(body: FinanceOperationBody) {
        viewModelScope.launch {
            runCatching { financeRepository.create(groupId, body) }
                .onSuccess { loadFinance() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadFifth() {
        viewModelScope.launch {
            _fifth.value = UiState.Loading
            runCatching { fifthRepository.groupActivities(groupId) }
                .onSuccess { _fifth.value = UiState.Success(it) }
                .onFailure { _fifth.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun createFifthActivity(body: CreateFifthActivityBody) {
        viewModelScope.launch {
            runCatching { fifthRepository.createActivity(groupId, body) }
                .onSuccess { loadFifth() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadWorking() {
        viewModelScope.launch {
            _working.value = UiState.Loading
            runCatching { workingRepository.list(groupId) }
                .onSuccess { _working.value = UiState.Success(it) }
                .onFailure { _working.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun createWorkingMeeting(body: CreateWorkingMeetingBody) {
        viewModelScope.launch {
            runCatching { workingRepository.create(groupId, body) }
                .onSuccess { loadWorking() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
}
