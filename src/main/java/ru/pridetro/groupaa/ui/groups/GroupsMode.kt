/*
 * Selects between the TODAY and CATALOG views of groups.
 */
package ru.pridetro.groupaa.ui.groups

internal enum class GroupsMode { TODAY, CATALOG }
