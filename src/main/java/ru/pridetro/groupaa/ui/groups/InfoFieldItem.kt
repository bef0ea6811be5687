/*
 * Renders the free-form description input as a full-width outlined text field in a lazy list item,
 * reading the info value from shared state and sending edits to the view model.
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
internal fun LazyItemScope.InfoFieldItem(
    viewModel: CreateGroupViewModel,
    state: State<CreateGroupUiState>
) {
    // Each keystroke copies the current state with only info changed and passes it to
    // viewModel.update, so the value shown comes from state alone.
    OutlinedTextField(
        value = state.value.info,
        onValueChange = { viewModel.update { s -> s.copy(info = it) } },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Group description / extra info") }
    )
}
