/*
 * Shows a text button labelled "серия" that puts the given series into editSeries when clicked.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.pridetro.groupaa.network.dto.SeriesDto

@Composable
internal fun FormatEventsTabSeriesButton(
    series: SeriesDto,
    editSeries: MutableState<SeriesDto?>,
) {
    // Keyed on series, so each new series gets a fresh handler; editSeries is not a key, so the
    // first state object is kept.
    val onClick = remember(series) { FormatEventsTabEditSeriesClick(series, editSeries) }
    TextButton(onClick = onClick) { Text("серия") }
}
