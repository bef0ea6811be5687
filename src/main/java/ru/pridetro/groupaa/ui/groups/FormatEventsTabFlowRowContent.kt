/*
 * Emits two buttons inside a flow row: one sets showCreateSeries and the other sets
 * showFormatsDict. Both only ever set their flag to true, so resetting it is left to whoever reads
 * those flags.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ru.pridetro.groupaa.network.dto.MeetingFormatDto

@Composable
internal fun FlowRowScope.FormatEventsTabFlowRowContent(
    showCreateSeries: MutableState<Boolean>,
    formats: State<List<MeetingFormatDto>>,
    showFormatsDict: MutableState<Boolean>,
) {
    // The lambda is remembered without keys, so it keeps the state object passed on first
    // composition.
    val onCreate = remember { { showCreateSeries.value = true } }
    // Creating a series stays disabled while formats is empty; reading formats.value here
    // recomposes when the list changes.
    Button(onClick = onCreate, enabled = formats.value.isNotEmpty()) { Text("Новая серия") }
    val onShowFormats = remember { { showFormatsDict.value = true } }
    OutlinedButton(onClick = onShowFormats) { Text("Форматы") }
}
