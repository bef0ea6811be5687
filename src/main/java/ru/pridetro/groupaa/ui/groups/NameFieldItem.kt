/*
 * Renders the group name input as a full-width outlined text field in a lazy list item, bound to
 * the shared create-group state and edited through the view model.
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
internal fun LazyItemScope.NameFieldItem(
    viewModel: CreateGroupViewModel,
    state: State<CreateGroupUiState>
) {
    // The lambda copies the current state with only name replaced by the new text, leaving the
    // other fields in the form as they were.
    OutlinedTextField(
        value = state.value.name,
        onValueChange = { viewModel.update { s -> s.copy(name = it) } },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Name") }
    )
}
