/*
 * Turns a per-item content-type function into an index-based lookup that reads items[index] from
 * the held list.
 */
package ru.pridetro.groupaa.ui.groups

@Suppress("UNCHECKED_CAST")
private class FormatEventsContentTypeFn(
  private val contentType: (item: Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
