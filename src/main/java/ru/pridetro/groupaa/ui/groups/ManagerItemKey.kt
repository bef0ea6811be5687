package ru.pridetro.groupaa.ui.groups

/**
 * Adapts a per-item key function to the index-based form that lazy lists take.
 */
class ManagerItemKey<T>(private val key: Function1<T, Any?>, private val items: List<T>) : Function1<Int, Any?> {
	override fun invoke(index: Int) = key.invoke(items[index])
}
