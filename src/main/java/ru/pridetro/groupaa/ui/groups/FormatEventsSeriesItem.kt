/*
 * Renders one meeting series as a flat row. The title is the format name found in the shared
 * formats state, the subtitle is the weekday plus start time, and the trailing slot edits the
 * series through editSeries.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import ru.pridetro.groupaa.network.dto.MeetingFormatDto
import ru.pridetro.groupaa.network.dto.SeriesDto
import ru.pridetro.groupaa.ui.common.FlatRow

@Composable
internal fun FormatEventsSeriesItem(
    items: List<SeriesDto>,
    formats: State<List<MeetingFormatDto>>,
    editSeries: MutableState<SeriesDto?>,
    index: Int,
) {
 val dto = items[index]
 val cur = dto.current
 // If there is no current entry or no matching format id, the title is empty.
 val fmtName = readFormats(formats).firstOrNull { it.id == cur?.formatId }?.name.orEmpty()
 val wd = weekdayName(cur?.weekday ?: 0)
 // With no current entry, weekday 0 is passed and the time uses a fixed fallback phrase.
 val time = cur?.startTime ?: "по времени базового"
 FlatRow(
 title = fmtName,
 subtitle = "$wd $time".trim(),
 trailing = formatEventsEditContent(dto, editSeries),
 )
}
