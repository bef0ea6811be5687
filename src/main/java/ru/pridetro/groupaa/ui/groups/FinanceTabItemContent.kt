/*
 * Renders the operation at index i as a FlatRow. The title joins the type label, the summed amount
 * in the summary's currency and a voided marker. The subtitle is the relative day plus an optional
 * category. The void control appears only for editable, non-voided operations.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.FinanceOperationDto
import ru.pridetro.groupaa.network.dto.FinanceSummaryDto
import ru.pridetro.groupaa.ui.common.FlatRow

/**
 * i must be a valid index into items, or items[i] throws; voidTarget is only passed on to
 * FinanceTabVoidContent.
 */
@Composable
internal fun LazyItemScope.FinanceTabItemContent(
    items: List<FinanceOperationDto>,
    summary: FinanceSummaryDto,
    canEdit: Boolean,
    voidTarget: MutableState<FinanceOperationDto?>,
    i: Int,
) {
    val op = items[i]
    // The operation total is the sum of its entries in minor units
    FlatRow(
        title = "${financeTypeLabel(op.type)} · ${money(op.entries.sumOf { e -> e.amountMinor }, summary.currency)}" +
            if (op.voided) " (аннулировано)" else "",
        subtitle = HumanDate.relativeDay(op.occurredOn) + (op.categoryName?.let { " · $it" } ?: ""),
        trailing = if (canEdit && !op.voided) FinanceTabVoidContent(op, voidTarget) else null,
    )
}
