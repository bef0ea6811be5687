package ru.pridetro.groupaa.ui.groups

/**
 * Index-based lambda built by `LazyListScope.items(...)` in [ServicesTab]:
 * applies [key] to the item at the given index.
 */
@Suppress("FunctionNaming")
internal class ServicesTabKeyedItem(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when the index is outside the items list; a null item is
     * passed to key as is.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
