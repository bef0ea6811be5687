package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.MeetingFormatDto

/**
 * Header item for the format events list: the create-series and formats buttons laid out in a
 * wrapping row.
 */
private class FormatEventsTabItemContent(
    private val showCreateSeries: MutableState<Boolean>,
    private val formats: State<List<MeetingFormatDto>>,
    private val showFormatsDict: MutableState<Boolean>,
) : @Composable
LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        // FlowRow wraps the buttons onto a new line when the width runs out, keeping 8dp between
        // them.
        FlowRow(
            modifier = Modifier.padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = FormatEventsTabFlowRowContent(showCreateSeries, formats, showFormatsDict),
        )
    }
}
