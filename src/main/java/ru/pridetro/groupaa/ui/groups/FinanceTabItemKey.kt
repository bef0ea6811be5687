/*
 * Turns a per-operation key function into an index-based one that returns key(items[index]).
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.FinanceOperationDto

private class FinanceTabItemKey(
    private val key: (FinanceOperationDto) -> Any,
    private val items: List<FinanceOperationDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
