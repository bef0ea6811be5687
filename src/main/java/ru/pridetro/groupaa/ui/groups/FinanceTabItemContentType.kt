/*
 * Wraps a per-operation content-type function as an index lookup that applies it to items[index].
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.FinanceOperationDto

private class FinanceTabItemContentType(
    private val contentType: (FinanceOperationDto) -> Any?,
    private val items: List<FinanceOperationDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
