/*
 * Keeps a searchable list of groups as observable state, starting with a search on an empty query
 * when the model is created. onQueryChange stores the query before calling search, because search
 * reads it from _query rather than taking an argument.
 */
package ru.pridetro.groupaa.ui.groups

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
import ru.pridetro.groupaa.network.dto.GroupDto
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.ui.common.UiState

@HiltViewModel
class GroupsListViewModel @Inject constructor(
    private val groupRepository: GroupRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<UiState<List<GroupDto>>>(UiState.Loading)
    val state: StateFlow<UiState<List<GroupDto>>> = _state

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query

    private var searchJob: Job? = null

    init {
        search()
    }

    fun onQueryChange(q: String) {
        _query.value = q
        search()
    }

    fun search() {
        // Each call cancels the search before it, so an older reply cannot overwrite newer results.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _state.value = UiState.Loading
            // A blank query such as "  " is sent as null. A failure in a cancelled job finds
            // isActive false, so it leaves the state alone instead of showing an error.
            runCatching { groupRepository.search(_query.value.ifBlank { null }) }
                .onSuccess { _state.value = UiState.Success(it) }
                .onFailure { if (isActive) _state.value = UiState.Error(it.asApiError().message) }
        }
    }
}
