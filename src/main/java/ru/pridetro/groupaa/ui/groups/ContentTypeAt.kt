package ru.pridetro.groupaa.ui.groups

// Resolves the lazy list content type for the item at a given index.
private class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks the item up by position, so the index must be below the size of items, or this throws.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
