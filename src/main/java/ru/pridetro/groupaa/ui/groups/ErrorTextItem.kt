/*
 * Shows one error message as plain text in the theme's error color, inside a lazy list item.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ErrorTextItem(
    err: String
) {
    Text(text = err, color = MaterialTheme.colorScheme.error)
}
