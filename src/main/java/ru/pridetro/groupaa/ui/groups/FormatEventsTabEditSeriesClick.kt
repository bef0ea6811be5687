/*
 * Click handler that puts the captured series into editSeries, where any reader of that state sees
 * it.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.SeriesDto

internal class FormatEventsTabEditSeriesClick(
    private val series: SeriesDto,
    private val editSeries: MutableState<SeriesDto?>,
) : () -> Unit {

    override fun invoke() {
        editSeries.value = series
    }
}
