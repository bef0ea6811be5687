package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.ExpenseCategoryDto
import ru.pridetro.groupaa.network.dto.FifthTypeDto
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.FinanceRepository

class GroupDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val financeRepository: FinanceRepository,
    private val fifthRepository: FifthRepository,
) : ViewModel() {
    /**
     * Construction throws IllegalArgumentException if the saved state has no "groupId", so every
     * call below can rely on a non-null id.
     */
    val groupId: String = requireNotNull(savedStateHandle.get<String>("groupId"))
    private val _financeCategories = MutableStateFlow<List<ExpenseCategoryDto>>(emptyList())
    private val _fifthTypes = MutableStateFlow<List<FifthTypeDto>>(emptyList())
    /**
     * Starts as null, and each failure below overwrites it with the latest error message.
     */
    private val _message = MutableStateFlow<String?>(null)

    fun voidFinanceOperation(operationId: String, reason: String) {
        viewModelScope.launch {
            runCatching {
                financeRepository.void_(groupId, operationId, reason)
            }.onSuccess {
                // The finance data is reloaded only after the void succeeds. On failure, only the
                // message changes.
                loadFinance()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun loadFinanceCategories() {
        viewModelScope.launch {
            runCatching {
                financeRepository.categories(groupId)
            }.onSuccess { list ->
                _financeCategories.value = list
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun createFinanceCategory(name: String) {
        viewModelScope.launch {
            runCatching {
                financeRepository.createCategory(groupId, name)
            }.onSuccess {
                // The list is re-fetched rather than edited locally, so it matches what the
                // repository returns.
                loadFinanceCategories()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun deleteFinanceCategory(id: String) {
        viewModelScope.launch {
            runCatching {
                financeRepository.deleteCategory(groupId, id)
            }.onSuccess {
                loadFinanceCategories()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    /**
     * Defaults to true, so the reload after createFifthType also lists hidden types.
     */
    fun loadFifthTypes(includeHidden: Boolean = true) {
        viewModelScope.launch {
            runCatching {
                // On failure, the previous list stays in place.
                fifthRepository.types(groupId, includeHidden)
            }.onSuccess { list ->
                _fifthTypes.value = list
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun createFifthType(name: String) {
        viewModelScope.launch {
            runCatching {
                fifthRepository.createType(groupId, name)
            }.onSuccess {
                loadFifthTypes()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }
}
