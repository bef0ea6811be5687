/*
 * Renders the region-name input as a full-width outlined text field in a lazy list item, reading
 * regionName from the shared create-group state and routing every edit through the view model.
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
internal fun LazyItemScope.RegionFieldItem(
    viewModel: CreateGroupViewModel,
    state: State<CreateGroupUiState>
) {
    // The field never stores text itself: each change copies the current state with only
    // regionName replaced and passes it to viewModel.update.
    OutlinedTextField(
        value = state.value.regionName,
        onValueChange = { viewModel.update { s -> s.copy(regionName = it) } },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Region name") }
    )
}
