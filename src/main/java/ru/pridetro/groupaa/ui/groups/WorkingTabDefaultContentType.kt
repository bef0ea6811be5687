package ru.pridetro.groupaa.ui.groups

// Default content type: every row shares the same (null) type.
val WorkingTabDefaultContentType: (Any?) -> Any? = { null }
