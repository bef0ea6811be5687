/*
 * Chooses what a button row shows from the shared create-group UI state: a padded progress
 * indicator or a fixed text label.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shows a spinner while the duplicate check runs, otherwise the button label
@Composable
internal fun RowScope.ButtonContentItem(
    state: State<CreateGroupUiState>
) {
    // Reading checking through state.value makes this recompose when the flag flips, so the two
    // branches swap.
    if (state.value.checking) {
        CircularProgressIndicator(modifier = Modifier.padding(2.dp))
    } else {
        Text(text = "Продолжить")
    }
}
