/*
 * Thin wrapper that passes day and month straight to DateBadge.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.ui.common.DateBadge

@Composable
internal fun GroupTabsArchiveDateBadge(day: String, month: String) {
    DateBadge(day, month)
}
