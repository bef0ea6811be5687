package ru.pridetro.groupaa.ui.groups

// Default content type: every item has none.
internal object NullContentType : (Any?) -> Any? {

    /**
     * Returning null puts all items in one shared content type, so any item's composition can be
     * reused for any other.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
