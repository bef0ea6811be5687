package ru.pridetro.groupaa.ui.groups

/**
 * Content-type function that returns null for every item, so all items share one content type.
 */
private object FifthTabNullContentTypeLambda : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        return null
    }
}
