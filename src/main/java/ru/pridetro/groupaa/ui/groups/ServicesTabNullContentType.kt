package ru.pridetro.groupaa.ui.groups

/**
 * Default `contentType` lambda of `LazyListScope.items(...)` used in
 * [ServicesTab]; returns null for every item.
 */
@Suppress("FunctionNaming")
internal inline fun ServicesTabNullContentType(): (Any?) -> Void? = { null }
