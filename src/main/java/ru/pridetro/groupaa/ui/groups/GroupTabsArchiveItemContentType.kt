/*
 * Maps an index to contentType(items[index]); an index outside items throws.
 */
package ru.pridetro.groupaa.ui.groups

class GroupTabsArchiveItemContentType(val contentType: (Any?) -> Any?, val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
