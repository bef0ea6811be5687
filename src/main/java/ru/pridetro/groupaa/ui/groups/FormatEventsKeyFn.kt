/*
 * Turns a per-item key function into an index-based lookup that reads items[index] from the held
 * list.
 */
package ru.pridetro.groupaa.ui.groups

@Suppress("UNCHECKED_CAST")
private class FormatEventsKeyFn(
  private val `key`: (item: Any?) -> Any,
  private val items: List<Any?>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = `key`(items[index])
}
