package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.FinanceOperationDto
import ru.pridetro.groupaa.network.dto.FinanceSummaryDto
import ru.pridetro.groupaa.ui.common.FlatRow

// One finance row; its amount is the sum of all entry amounts in minor units, so an operation
// with no entries shows zero.
@Composable
internal fun LazyItemScope.FinanceTabItemContent(
    items: List<FinanceOperationDto>,
    sum: FinanceSummaryDto,
    canEdit: Boolean,
    voidTarget: MutableState<FinanceOperationDto?>,
    i: Int,
) {
    val it = items[i]
    // The operation total is the sum of its entries in minor units
    FlatRow(
        title = "${financeTypeLabel(it.type)} · ${money(it.entries.sumOf { e -> e.amountMinor }, sum.currency)}" +
            if (it.voided) " (аннулировано)" else "",
        subtitle = HumanDate.relativeDay(it.occurredOn) + (it.categoryName?.let { " · $it" } ?: ""),
        trailing = if (canEdit && !it.voided) FinanceTabVoidContent(it, voidTarget) else null,
    )
}
