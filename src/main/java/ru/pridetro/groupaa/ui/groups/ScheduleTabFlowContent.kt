/*
 * Renders the schedule tab's three buttons; each sets a caller-owned flag that the caller reads to
 * show the matching view.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

@Composable
internal fun FlowRowScope.ScheduleTabFlowContent(
    viewModel: GroupDetailViewModel,
    dialogToken: MutableIntState,
    showCreateRule: MutableState<Boolean>,
    showHint: MutableState<Boolean>,
    showFormats: MutableState<Boolean>,
) {
    // A new token makes the create-rule dialog start from a fresh state
    Button(onClick = {
        dialogToken.intValue = dialogToken.intValue + 1
        showCreateRule.value = true
    }) { Text("Добавить правило") }
    OutlinedButton(onClick = { showHint.value = true }) { Text("Подсказка") }
    // Formats are requested from the view model in the same click that sets the flag, before the
    // flag changes.
    OutlinedButton(onClick = { viewModel.loadMeetingFormats(); showFormats.value = true }) { Text("Форматы") }
}
