/*
 * Maps an index to key(items[index]); out-of-range indices throw.
 */
package ru.pridetro.groupaa.ui.groups

class GroupTabsArchiveItemKey(val key: (Any?) -> Any?, val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
