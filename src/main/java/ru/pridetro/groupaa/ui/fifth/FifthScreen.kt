/*
 * Shows a searchable list from FifthViewModel: a title and a single-line search field sit above a
 * body chosen by the view model's UiState. The field displays the query flow and sends each edit
 * to onQueryChange, so typed text appears only after the view model updates query. The body shows
 * a loader, an error whose retry calls refresh, an empty message, or a list of cards.
 */
package ru.pridetro.groupaa.ui.fifth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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

@Composable
fun FifthScreen(model: FifthViewModel = hiltViewModel()) {
    // Any emission from either flow recomposes the screen.
    val state by model.state.collectAsState()
    val query by model.query.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        Text(
            "5-я традиция",
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        OutlinedTextField(
            value = query,
            onValueChange = model::onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            label = { Text("Поиск") },
            singleLine = true,
        )
        // Binding state to s allows the smart casts, which a delegated property does not.
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorState(s.message, onRetry = model::refresh)
            is UiState.Success -> {
                // A Success with no items, such as a search with no matches, shows the empty
                // message instead of a blank list.
                if (s.data.isEmpty()) {
                    EmptyState("Направлений не найдено")
                } else {
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // No key is given, so cards are tracked by position.
                        items(s.data) { item ->
                            FifthMeetingCard(item = item)
                        }
                    }
                }
            }
        }
    }
}
