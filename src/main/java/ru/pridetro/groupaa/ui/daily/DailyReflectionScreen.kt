/*
 * Shows one daily reflection entry on a scrollable screen with a top bar whose back button calls
 * onBack. The screen observes the view model's entry state and asks it to load today's entry when
 * it first enters composition. While that state is null, a loading placeholder fills the content
 * area. Once an entry arrives, the screen stacks a date label, the entry title and the body split
 * into paragraphs. The date label comes from the device clock at composition time, not from the
 * entry.
 */
package ru.pridetro.groupaa.ui.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.core.DailyReflectionEntry

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DailyReflectionScreen(
    onBack: () -> Unit,
    viewModel: DailyReflectionViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each emission of the entry state, and the value is
    // copied into the local loaded below so the null check can smart-cast it.
    val entry by viewModel.entry.collectAsState()
    // Keying on Unit runs loadToday once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { viewModel.loadToday() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Размышление дня") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
            )
        },
    ) { padding ->
        val loaded = entry
        // Null is the only not-ready signal here, so any null value, before or after loading,
        // shows the placeholder.
        if (loaded == null) {
            LoadingBox()
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(PaddingValues(horizontal = 20.dp, vertical = 16.dp)),
                verticalArrangement = Arrangement.Top,
            ) {
                // Day label — the day number + Russian month name with a capital
                // first letter; falls back to the ISO date on failure.
                val today = LocalDate.now()
                // runCatching turns any exception from the locale month-name lookup into the ISO
                // fallback, so the label is never missing.
                val dateLabel = runCatching {
                    val month = today.month.getDisplayName(TextStyle.FULL, Locale("ru"))
                        .replaceFirstChar { it.uppercase() }
                    "${today.dayOfMonth} $month"
                }.getOrElse {
                    // ISO_DATE on a LocalDate prints year-month-day digits, without a time part.
                    today.format(DateTimeFormatter.ISO_DATE)
                }
                Text(
                    dateLabel,
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                )

                // The padding on an empty Spacer serves as a fixed 6dp vertical gap.
                Spacer(Modifier.padding(top = 6.dp))

                Text(
                    loaded.title,
                    style = MaterialTheme.typography.headlineSmall,
                )

                Spacer(Modifier.padding(top = 16.dp))

                // Render '\n\n' as paragraph breaks.
                val paragraphs = loaded.body.split("\n\n")
                // Split pieces that are empty or blank are skipped, so "A\n\n\n\nB" gives "A", "",
                // "B" and renders two Texts. Single newlines stay inside a paragraph.
                paragraphs.forEach { paragraph ->
                    if (paragraph.isNotBlank()) {
                        Text(
                            paragraph,
                            style = MaterialTheme.typography.bodyLarge,
                            modifier = Modifier.padding(bottom = 14.dp),
                        )
                    }
                }
            }
        }
    }
}
