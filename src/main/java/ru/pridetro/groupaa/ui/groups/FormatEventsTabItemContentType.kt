/*
 * Returns null for any item, so every item shares one content type.
 */
package ru.pridetro.groupaa.ui.groups

private object FormatEventsTabItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? =
        null
}
