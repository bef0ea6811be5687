package ru.pridetro.groupaa.ui.groups

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class BackIconButton(
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The back arrow carries a "back" content description, which screen readers announce, and
        // a tap calls onBack.
        IconButton(onClick = onBack, content = { Icon(ArrowBackIcon, contentDescription = "back") })
    }
}
