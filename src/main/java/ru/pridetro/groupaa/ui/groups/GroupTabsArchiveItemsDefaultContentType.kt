package ru.pridetro.groupaa.ui.groups

// Default content type of the archive list items: none.
class GroupTabsArchiveItemsDefaultContentType : (Any?) -> Nothing? {

    /**
     * Returning null for every item gives all archive items one shared content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = GroupTabsArchiveItemsDefaultContentType()
    }
}
