package ru.pridetro.groupaa.ui.groups

// Default key for items(): no explicit key per element.
private object ManagementItemsNullKey : Function1<Any?, Any?> {
    /**
     * Returns null for every element, so keys fall back to position.
     */
    override fun invoke(it: Any?): Any? {
        return null
    }
}
