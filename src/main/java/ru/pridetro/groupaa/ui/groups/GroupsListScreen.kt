/*
 * Shows a searchable list of groups backed by GroupsListViewModel. The screen collects the model's
 * state and query flows and sends each text edit back through onQueryChange. It renders loading,
 * error, empty or list content from the UiState. Tapping a card passes the group id up through
 * onOpenGroup, and the floating button calls onCreateGroup, so navigation is left to the caller.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.ui.common.EmptyState
import ru.pridetro.groupaa.ui.common.ErrorState
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.common.UiState

/**
 * The model defaults to a Hilt-provided instance, and a caller can pass its own.
 */
@Composable
fun GroupsListScreen(
    onOpenGroup: (String) -> Unit,
    onCreateGroup: () -> Unit,
    model: GroupsListViewModel = hiltViewModel()
) {
    val state by model.state.collectAsState()
    // The query lives in the model rather than in local state, so the field shows only what the
    // model emits after onQueryChange.
    val query by model.query.collectAsState()
    Scaffold(floatingActionButton = {
        FloatingActionButton(onClick = onCreateGroup) {
            Text("+")
        }
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Row(Modifier.fillMaxWidth().padding(16.dp)) {
                OutlinedTextField(
                    value = query,
                    onValueChange = model::onQueryChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Поиск групп") },
                    singleLine = true
                )
            }
            // Binding state to s lets the Error and Success branches smart-cast, which a delegated
            // property does not allow. Retry from the error view calls model.search.
            when (val s = state) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorState(s.message, model::search)
                is UiState.Success -> {
                    // A successful result with no groups shows the empty message instead of a
                    // blank list.
                    if (s.data.isEmpty()) EmptyState("Группы не найдены")
                    else LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // No key is given, so rows are identified by their position in s.data.
                        items(s.data) { g ->
                            Card(
                                onClick = { onOpenGroup(g.id) },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(g.name, Modifier.padding(16.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
