/*
 * Shows a fixed Russian label that can be called only inside a Row's scope.
 */
package ru.pridetro.groupaa.ui.announcements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.AnnouncementsSelectCityLabel() {
    Text("Выбрать город")
}
