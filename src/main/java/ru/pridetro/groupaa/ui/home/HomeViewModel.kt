/*
 * Loads the home summary and the user's function list from MeRepository, at creation and on each
 * refresh, and exposes them as two StateFlows. The summary moves through Loading, Success or
 * Error, while the list just holds the latest successful result.
 */
package ru.pridetro.groupaa.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.HomeSummaryDto
import ru.pridetro.groupaa.network.dto.MyFunctionDto
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.ui.common.UiState
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val meRepository: MeRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<HomeSummaryDto>>(UiState.Loading)
    val state: StateFlow<UiState<HomeSummaryDto>> = _state

    private val _functions = MutableStateFlow<List<MyFunctionDto>>(emptyList())
    val functions: StateFlow<List<MyFunctionDto>> = _functions

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Every refresh resets to Loading, so earlier summary data is hidden while reloading.
            _state.value = UiState.Loading
            runCatching { meRepository.homeSummary() }
                .onSuccess { _state.value = UiState.Success(it) }
                .onFailure { _state.value = UiState.Error(it.asApiError().message) }
            // This runs only after the summary call ends, whatever its outcome. A failure here is
            // dropped, and the previous list stays.
            runCatching { meRepository.myFunctions() }
                .onSuccess { _functions.value = it }
        }
    }
}
