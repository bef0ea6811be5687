package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.AppLocator
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody
import ru.pridetro.groupaa.network.dto.SeriesDto

class GroupDetailViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val servicesRepository = AppLocator.servicesRepository()
    private val scheduleRepository = AppLocator.scheduleRepository()
    private val _scheduleSeries = MutableStateFlow<List<SeriesDto>>(emptyList())
    /**
     * Holds the latest API error text, or null if none has been set. Each failure overwrites the
     * one before.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message = _message.asStateFlow()

    /**
     * Read once from the route arguments; a missing groupId throws IllegalArgumentException when
     * the view model is built, so every call below can assume a group.
     */
    val groupId: String =
        requireNotNull(savedStateHandle["groupId"]) {
            "GroupDetailViewModel requires groupId route arg"
        }

    fun unhideMeetingFormat(id: String) {
        viewModelScope.launch {
            // Only a successful call reloads the formats.
            runCatching { scheduleRepository.unhideFormat(groupId, id) }
                .onSuccess { loadMeetingFormats() }
        }
    }

    fun deleteMeetingFormat(id: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.deleteFormat(groupId, id) }
                .onSuccess { loadMeetingFormats() }
        }
    }

    fun loadScheduleSeries() {
        viewModelScope.launch {
            runCatching { scheduleRepository.series(groupId) }
                .onSuccess { _scheduleSeries.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun endScheduleSeries(
        seriesId: String,
        from: String? = null,
    ) {
        viewModelScope.launch {
            // A null from is passed through unchanged. Series and meetings are reloaded only on
            // success.
            runCatching { scheduleRepository.deleteSeries(groupId, seriesId, from) }
                .onSuccess {
                    loadScheduleSeries()
                    loadMeetings()
                }.onFailure { _message.value = it.asApiError().message }
        }
    }

    fun createWorkingHint(rule: ScheduleRuleBody) {
        viewModelScope.launch {
            // Creates a series of kind WORKING_HINT, then reloads the series and the card.
            runCatching { scheduleRepository.createSeries(groupId, "WORKING_HINT", rule, null) }
                .onSuccess {
                    loadScheduleSeries()
                    loadCard()
                }.onFailure { _message.value = it.asApiError().message }
        }
    }

    fun updateService(
        positionId: String,
        body: CreateServiceBody,
    ) {
        viewModelScope.launch {
            runCatching { servicesRepository.update(groupId, positionId, body) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
}
