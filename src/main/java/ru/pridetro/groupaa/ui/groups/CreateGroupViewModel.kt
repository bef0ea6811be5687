/*
 * Holds the state of the group-creation form in one state flow and submits it in two steps: a
 * duplicate check, then creation. On construction it loads the list of countries into the state.
 * checkDuplicates validates the required fields and asks the group repository for similar groups.
 * It either switches to the DUPLICATES step or calls create directly. create sends the trimmed
 * fields and moves to DONE with the new group's id. backToForm returns from the duplicate list,
 * and failures in either step become an error message in the state.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.repo.GeoRepository
import ru.pridetro.groupaa.repo.GroupRepository

@HiltViewModel
class CreateGroupViewModel
@Inject
constructor(private val groupRepository: GroupRepository, private val geoRepository: GeoRepository) : ViewModel() {
    private val _state = MutableStateFlow(CreateGroupUiState())
    val state: StateFlow<CreateGroupUiState> = _state

    init {
        viewModelScope.launch {
            // A failed country load is dropped without setting an error, so the countries field
            // keeps its previous value.
            val result = runCatching { geoRepository.countries() }
            result.onSuccess { list ->
                _state.value = _state.value.copy(countries = list)
            }
        }
    }

    // The callback receives the current state and must return the full replacement, for example a
    // copy with one field changed.
    fun update(transform: (CreateGroupUiState) -> CreateGroupUiState) {
        _state.value = transform(_state.value)
    }

    /** Первый шаг — проверить дубликат. Если дубликата нет — создаём сразу. */
    fun checkDuplicates() {
        val current = _state.value
        // isBlank treats whitespace-only input as missing, so a name of "  " is rejected before
        // any request is made.
        if (current.name.isBlank() || current.regionName.isBlank() || current.cityName.isBlank()) {
            _state.value = current.copy(error = "Заполните название, регион и город")
            return
        }
        viewModelScope.launch {
            // The error is cleared here so that a message from an earlier attempt does not stay
            // visible during the new check.
            _state.value = current.copy(checking = true, error = null)
            // Only name, country, city and address (empty when not given) are sent for matching;
            // region is required above but not part of the match.
            val result = runCatching {
                groupRepository.similar(
                    name = current.name,
                    countryCode = current.countryCode,
                    cityName = current.cityName,
                    address = current.address,
                )
            }
            result.onSuccess { list ->
                _state.value =
                    _state.value.copy(
                        checking = false,
                        similar = list,
                        step = if (list.isNotEmpty()) CreateGroupStep.DUPLICATES else CreateGroupStep.FORM,
                    )
                // Creation runs only when the list is empty; it reads the state that was just
                // written, with step FORM.
                if (list.isEmpty()) create()
            }
            result.onFailure { error ->
                _state.value = _state.value.copy(checking = false, error = error.asApiError().message)
            }
        }
    }

    fun create() {
        val current = _state.value
        viewModelScope.launch {
            // The state is copied from the snapshot taken when create was called.
            _state.value = current.copy(creating = true, error = null)
            val result =
                runCatching {
                    // Fields are trimmed only here; the duplicate check sends them untrimmed.
                    groupRepository.create(
                        CreateGroupBody(
                            name = current.name.trim(),
                            countryCode = current.countryCode,
                            regionName = current.regionName.trim(),
                            cityName = current.cityName.trim(),
                            address = current.address.trim(),
                            info = current.info.trim(),
                        )
                    )
                }
            result.onSuccess { group ->
                _state.value =
                    _state.value.copy(
                        creating = false,
                        step = CreateGroupStep.DONE,
                        createdGroupId = group.id,
                    )
            }
            // creating is reset on failure, so the step stays where it was and the form can be
            // submitted again.
            result.onFailure { error ->
                _state.value = _state.value.copy(creating = false, error = error.asApiError().message)
            }
        }
    }

    // The similar list is kept, so only the step changes.
    fun backToForm() {
        _state.value = _state.value.copy(step = CreateGroupStep.FORM)
    }
}
