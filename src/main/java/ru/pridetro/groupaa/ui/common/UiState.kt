package ru.pridetro.groupaa.ui.common

/**
 * UI-state для экранов: загрузка / успех / ошибка.
 */
sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    /**
     * code is optional and stays null when the failure has none.
     */
    data class Error(val message: String, val code: String? = null) : UiState<Nothing>()
}
