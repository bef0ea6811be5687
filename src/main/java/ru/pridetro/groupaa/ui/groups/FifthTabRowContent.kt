/*
 * Lays out two buttons in a wrapping row with 8dp gaps and bottom padding. Each click calls
 * loadFifthTypes first and then sets its own flag to true.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Кнопки над списком: создание активности и типы; обе сперва подгружают типы.
@Composable
internal fun FifthTabRowContent(
    viewModel: GroupDetailViewModel,
    showCreate: MutableState<Boolean>,
    showTypes: MutableState<Boolean>,
) {
    FlowRow(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The lambda is remembered with viewModel as the only key. If a different showCreate state
        // object were passed while viewModel stayed the same, the first one would still be used.
        val onCreate = androidx.compose.runtime.remember(viewModel) {
            { viewModel.loadFifthTypes(); setShowCreate(showCreate, true) }
        }
        Button(onClick = onCreate, content = fifthNewActivityLabel)
        // Keyed the same way as onCreate, so it keeps the showTypes state object captured on first
        // composition.
        val onTypes = androidx.compose.runtime.remember(viewModel) {
            { viewModel.loadFifthTypes(); setShowTypes(showTypes, true) }
        }
        OutlinedButton(onClick = onTypes, content = fifthTypesLabel)
    }
}
