/*
 * Renders the address input of the create-group form as a full-width outlined text field inside a
 * lazy list item, reading from the shared UI state and writing edits back through the view model.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.AddressFieldItem(
    viewModel: CreateGroupViewModel,
    state: State<CreateGroupUiState>
) {
    // The field keeps no text of its own: each change copies the current state with only address
    // replaced and hands it to viewModel.update.
    OutlinedTextField(
        value = state.value.address,
        onValueChange = { viewModel.update { s -> s.copy(address = it) } },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Address") }
    )
}
