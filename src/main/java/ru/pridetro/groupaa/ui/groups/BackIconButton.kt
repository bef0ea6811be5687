/*
 * Draws a back-arrow icon button that invokes the caller's onBack callback on each click.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BackIconButton(onBack: () -> Unit) {
    // AutoMirrored flips the arrow in right-to-left layouts.
    IconButton(onClick = onBack, content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back") })
}
