package ru.pridetro.groupaa.ui.groups

// Default content type for items(): none per element.
private object ManagementItemsNullContentType : Function1<Any?, Any?> {
    /**
     * Returns null for every element, so all elements share one content type.
     */
    override fun invoke(it: Any?): Any? {
        return null
    }
}
