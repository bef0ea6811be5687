/*
 * Generic adapter whose invoke applies key to items[index].
 */
package ru.pridetro.groupaa.ui.groups

private class FormatEventsTabItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
