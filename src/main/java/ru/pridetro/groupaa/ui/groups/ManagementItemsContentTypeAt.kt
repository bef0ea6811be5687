package ru.pridetro.groupaa.ui.groups

private class ManagementItemsContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Index must lie within items, or the list lookup throws.
        return contentType(items[index])
    }
}
