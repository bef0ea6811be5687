/*
 * Renders the city-name input as a full-width outlined text field in a lazy list item, bound to
 * the shared create-group state through the view model.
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
internal fun LazyItemScope.CityFieldItem(
    viewModel: CreateGroupViewModel,
    state: State<CreateGroupUiState>
) {
    // Other state fields are left unchanged, because the update lambda copies the current state
    // and replaces only cityName with the typed text.
    OutlinedTextField(
        value = state.value.cityName,
        onValueChange = { viewModel.update { s -> s.copy(cityName = it) } },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("City name") }
    )
}
