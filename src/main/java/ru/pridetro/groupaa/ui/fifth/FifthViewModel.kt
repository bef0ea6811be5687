package ru.pridetro.groupaa.ui.fifth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.FifthActivityDto
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.ui.common.UiState

/**
 * Пятая традиция — публичный справочник направлений с поиском по `q`.
 * Каждое изменение запроса перезагружает список.
 */
@HiltViewModel
class FifthViewModel @Inject constructor(
    private val fifthRepository: FifthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<List<FifthActivityDto>>>(UiState.Loading)
    val state: StateFlow<UiState<List<FifthActivityDto>>> = _state

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query

    private var searchJob: Job? = null

    fun refresh() {
        // A newer search cancels the one still running, so stale results never overwrite newer ones.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _state.value = UiState.Loading
            // A blank or whitespace-only query is sent as null, so the list is not filtered by
            // spaces.
            val q = _query.value.takeIf { it.isNotBlank() }
            // Any thrown failure becomes an Error state carrying only its API message; code stays
            // null. A search cancelled by a newer one leaves the state to that newer search.
            runCatching { fifthRepository.publicDirectory(q = q) }
                .onSuccess { _state.value = UiState.Success(it) }
                .onFailure { if (isActive) _state.value = UiState.Error(it.asApiError().message) }
        }
    }

    /**
     * The query is stored before refresh() runs, so the reload reads the new value.
     */
    fun onQueryChange(q: String) {
        _query.value = q
        refresh()
    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below _state and _query
     * or refresh() would touch uninitialized fields.
     */
    init {
        refresh()
    }
}
