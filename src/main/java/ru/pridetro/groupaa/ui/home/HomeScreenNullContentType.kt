/*
 * Accepts any item, ignores it and always returns null.
 */
package ru.pridetro.groupaa.ui.home

private object HomeScreenNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
