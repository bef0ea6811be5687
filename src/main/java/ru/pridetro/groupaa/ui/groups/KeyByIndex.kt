package ru.pridetro.groupaa.ui.groups

// Resolves the key of the lazy list item at the given index.
internal class KeyByIndex(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // Keys must be unique across the list, or the lazy list rejects the duplicate.
        return key(items[index])
    }
}
