/*
 * Drives the announcements screen: it loads the city directory, settles on a starting city, then
 * loads that city's board. All screen state is exposed as read-only StateFlows backed by private
 * mutable ones. selectCity is the single entry point for a city change: it stores the id, persists
 * it in the background and calls refresh. refresh reads the stored id and replaces any board load
 * still running, so only the newest load publishes its result.
 */
package ru.pridetro.groupaa.ui.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.BoardCityDto
import ru.pridetro.groupaa.network.dto.BoardResponse
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.GeoRepository
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.ui.common.UiState

/**
 * City announcements for the selected city. The initially selected city is
 * the user's persisted selection, falling back to the city of their home group.
 */
@HiltViewModel
class AnnouncementsViewModel @Inject constructor(
    private val announcementRepository: AnnouncementRepository,
    private val geoRepository: GeoRepository,
    private val meRepository: MeRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {

    /**
     * Stays empty when the directory request fails, because only onSuccess writes it.
     */
    private val _cities = MutableStateFlow<List<BoardCityDto>>(emptyList())
    val cities: StateFlow<List<BoardCityDto>> = _cities

    /**
     * Null until init or selectCity sets it; while it is null, refresh returns without loading
     * anything.
     */
    private val _selectedCityId = MutableStateFlow<String?>(null)
    val selectedCityId: StateFlow<String?> = _selectedCityId

    /**
     * Starts as Loading so the screen shows progress while init is still resolving a city.
     */
    private val _board = MutableStateFlow<UiState<BoardResponse>>(UiState.Loading)
    val board: StateFlow<UiState<BoardResponse>> = _board

    /**
     * Holds only the latest board load so the next refresh can cancel it.
     */
    private var boardJob: Job? = null

    init {
        viewModelScope.launch {
            // Cities directory first; a failure leaves the list unchanged.
            runCatching { geoRepository.boardCities() }
                .onSuccess { _cities.value = it }
            // Takes the first stored value. A null or a failure falls through to the home group's
            // cityId, and a missing home group or an error there leaves initial null.
            val initial = runCatching { tokenStore.selectedCityId.firstOrNull() }.getOrNull()
                ?: runCatching { meRepository.homeGroup()?.cityId }.getOrNull()
            if (initial != null) {
                // Even a city read back from the store goes through selectCity, so a city found
                // via the home group gets persisted too.
                selectCity(initial)
            } else {
                _board.value = UiState.Error("Выберите город")
            }
        }
    }

    fun selectCity(cityId: String) {
        _selectedCityId.value = cityId
        // Persisting runs in its own coroutine, so refresh does not wait for the write to finish.
        viewModelScope.launch { tokenStore.setSelectedCityId(cityId) }
        refresh()
    }

    fun refresh() {
        val cityId = _selectedCityId.value ?: return
        // A newer refresh cancels the one still running, so an older city's board never
        // overwrites the selected city's.
        boardJob?.cancel()
        boardJob = viewModelScope.launch {
            // Set inside the job, so a refresh that replaces another resets the board to Loading.
            _board.value = UiState.Loading
            // runCatching also catches the cancellation thrown when a newer refresh cancels this
            // job, so the isActive check keeps a cancelled load from writing Error.
            runCatching { announcementRepository.board(cityId) }
                .onSuccess { _board.value = UiState.Success(it) }
                .onFailure { if (isActive) _board.value = UiState.Error(it.asApiError().message) }
        }
    }
}
