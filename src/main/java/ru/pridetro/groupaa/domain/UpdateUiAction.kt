/*
 * Outcome of UpdateDecision.decide: block for a required update, show an optional dialog, or do
 * nothing.
 */
package ru.pridetro.groupaa.domain

import ru.pridetro.groupaa.network.dto.UpdateCheckResponse

sealed class UpdateUiAction {
    /**
     * Chosen whenever updateRequired is set, ignoring the 24-hour dialog throttle.
     */
    data class Blocking(val response: UpdateCheckResponse) : UpdateUiAction()
    data class OptionalDialog(val response: UpdateCheckResponse) : UpdateUiAction()
    data object None : UpdateUiAction()
}
