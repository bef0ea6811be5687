/*
 * Lays out the top actions as a FlowRow that wraps onto new lines when space runs out, with 8 dp
 * between buttons and 8 dp below. The buttons themselves come from FormatEventsTabFlowRowContent.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.MeetingFormatDto

@Composable
internal fun FormatEventsTabItemContent(
    showCreateSeries: MutableState<Boolean>,
    formats: State<List<MeetingFormatDto>>,
    showFormatsDict: MutableState<Boolean>,
) {
    // All three state holders pass through unchanged.
    FlowRow(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        FormatEventsTabFlowRowContent(showCreateSeries, formats, showFormatsDict)
    }
}
