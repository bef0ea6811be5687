/*
 * Shows a filled location-pin icon at a fixed size of 18 dp.
 */
package ru.pridetro.groupaa.ui.announcements

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size

@Composable
internal fun AnnouncementsLocationIcon() {
    // With no content description, the icon is treated as decorative and screen readers skip it.
    Icon(Icons.Filled.LocationOn, contentDescription = null, modifier = Modifier.size(18.dp))
}
