/*
 * Draws an auto-mirrored filled back arrow with a Russian content description.
 */
package ru.pridetro.groupaa.ui.announcements

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon

@Composable
internal fun AnnouncementDetailBackIcon() {
    // Auto-mirroring flips the arrow in right-to-left layouts; screen readers announce the
    // description.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}
