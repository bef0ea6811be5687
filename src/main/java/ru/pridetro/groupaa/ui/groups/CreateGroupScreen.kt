/*
 * Shows a three-step screen for creating a group: a form, then a list of similar groups when any
 * are found, then a done message. The view model's state flow is collected here, and its step
 * field picks the panel. The form's button calls checkDuplicates, the similar-groups panel calls
 * create or backToForm, and a set createdGroupId is passed to onCreated.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun CreateGroupScreen(
    onCreated: (String) -> Unit,
    onCancel: () -> Unit,
    model: CreateGroupViewModel = hiltViewModel(),
) {
    // The State holder is kept alongside its delegated value so that the field items receive
    // uiState itself and read it in their own composables.
    val uiState = model.state.collectAsState()
    val state by uiState

    // Report the new group's id once the view model has created it
    LaunchedEffect(state.createdGroupId) { state.createdGroupId?.let { onCreated(it) } }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BackIconButton(onCancel)
            Text("Создать группу", style = MaterialTheme.typography.titleLarge)
        }
        Spacer(Modifier.padding(8.dp))

        // The header row above is shared, and each step shows its own panel below it.
        when (state.step) {
            CreateGroupStep.FORM -> {
                LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item { NameFieldItem(model, uiState) }
                    item { RegionFieldItem(model, uiState) }
                    item { CityFieldItem(model, uiState) }
                    item { AddressFieldItem(model, uiState) }
                    item { InfoFieldItem(model, uiState) }

                    // The `?: ""` is needed because state is a delegated property, which Kotlin
                    // cannot smart-cast after the null check. In practice the empty fallback is
                    // not reached inside this branch.
                    if (state.error != null) {
                        item { ErrorTextItem(state.error ?: "") }
                    }

                    item {
                        // Checks for similar groups first; with none found the view model creates
                        // the group at once. Disabled while a create request is running, so
                        // repeated taps cannot send a second request.
                        Button(onClick = model::checkDuplicates, modifier = Modifier.fillMaxWidth(), enabled = !state.creating) {
                            ButtonContentItem(uiState)
                        }
                    }
                    item {
                        OutlinedButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) {
                            Text("Назад")
                        }
                    }
                }
            }
            CreateGroupStep.DUPLICATES -> {
                Text("Похожие группы уже есть. Это ваша группа?", style = MaterialTheme.typography.bodyLarge)
                Spacer(Modifier.padding(6.dp))
                // weight(1f, fill = false) lets the list shrink to fit a few cards. With many
                // cards it takes only the leftover height, so the buttons below stay on screen.
                LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Items are built by index over the similar list.
                    items(state.similar.size) { i ->
                        val g = state.similar[i]
                        Card {
                            Column(Modifier.padding(12.dp)) {
                                Text(g.name)
                                // A null city and a blank address are both dropped before joining.
                                // For example, city "Kazan" with address "" shows "Kazan", while
                                // both present shows "Kazan, Main St 5".
                                Text(listOfNotNull(g.cityName, g.address.ifBlank { null }).joinToString(", "))
                            }
                        }
                    }
                }
                Spacer(Modifier.padding(8.dp))
                // Calls create directly, without a second duplicate check. Like the form's button,
                // it is disabled while a request runs.
                Button(onClick = model::create, modifier = Modifier.fillMaxWidth(), enabled = !state.creating) {
                    Text("Создать")
                }
                Spacer(Modifier.padding(4.dp))
                // Calls backToForm instead of onCancel, so the user stays on this screen.
                OutlinedButton(onClick = model::backToForm, modifier = Modifier.fillMaxWidth()) {
                    Text("Вернуться назад")
                }
            }
            // Only a message is shown here; leaving the screen happens through onCreated in the
            // effect above.
            CreateGroupStep.DONE -> Text("Группа создана")
        }
    }
}
