/*
 * A content-type function that ignores its item and returns null for every input.
 */
package ru.pridetro.groupaa.ui.groups

@Suppress("UNCHECKED_CAST")
private object FormatEventsNullContentType : (Any) -> Nothing? {
  override fun invoke(item: Any): Nothing? = null
}
