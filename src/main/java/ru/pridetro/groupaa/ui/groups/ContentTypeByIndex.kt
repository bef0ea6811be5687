package ru.pridetro.groupaa.ui.groups

// Resolves the content type of the lazy list item at the given index.
internal class ContentTypeByIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The index must be within the items list, or the list lookup throws.
        return contentType(items[index])
    }
}
