package ru.pridetro.groupaa.ui.groups

/**
 * Turns a per-item content-type function into a lookup by index over items.
 */
class ManagerItemType<T>(private val contentType: Function1<T, Any?>, private val items: List<T>) : Function1<Int, Any?> {
	override fun invoke(index: Int) = contentType.invoke(items[index])
}
