/*
 * Bundles a flag, a UiState, the view model and three mutable states. When invoked, it forwards
 * them with the lazy list scope to stateTabItems, so the list content can be passed as one value.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.ui.common.UiState

class StateTabItemsLambda(
    val flag: Boolean,
    val uiState: UiState,
    val viewModel: GroupDetailViewModel,
    val firstMutableState: MutableState<*>,
    val secondMutableState: MutableState<*>,
    val thirdMutableState: MutableState<*>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        stateTabItems(flag, uiState, viewModel, firstMutableState, secondMutableState, thirdMutableState, scope)
    }
}
