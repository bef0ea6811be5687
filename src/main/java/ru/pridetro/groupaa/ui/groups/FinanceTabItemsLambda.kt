/*
 * Holds the finance summary, edit permission, view model and several states. When invoked, it
 * forwards them together with the lazy list scope to financeTabItems. It keeps no state of its
 * own.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ru.pridetro.groupaa.network.dto.FinanceOperationDto
import ru.pridetro.groupaa.network.dto.FinanceSummaryDto

class FinanceTabItemsLambda(
    val summary: FinanceSummaryDto,
    val canEdit: Boolean,
    val viewModel: GroupDetailViewModel,
    val showAdd: MutableState<Boolean>,
    val showCategories: MutableState<Boolean>,
    val ops: State<List<FinanceOperationDto>>,
    val voidTarget: MutableState<FinanceOperationDto?>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        financeTabItems(summary, canEdit, viewModel, showAdd, showCategories, ops, voidTarget, scope)
    }
}
