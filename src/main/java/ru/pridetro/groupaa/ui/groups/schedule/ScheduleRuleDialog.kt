/*
 * Shows a dialog for creating or editing a group's schedule rule, backed by a
 * ScheduleRuleEditorViewModel scoped to dialogKey. Every control reads one field of the view
 * model's state and writes back through a matching setter, so the dialog keeps no state of its
 * own. A preview is requested once when the dialog enters composition and again on demand from a
 * button. Save stays disabled while saving or while a conflict is reported, and success is
 * signalled to the caller only through onSaved.
 */
package ru.pridetro.groupaa.ui.groups.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.domain.WeeksSelection
import ru.pridetro.groupaa.network.dto.MeetingFormatDto
import ru.pridetro.groupaa.ui.groups.WeekdayPicker

/**
 * Редактор правила расписания с предпросмотром ближайших дат.
 *
 * @param seriesId null = создание нового правила; иначе редактирование существующего.
 */
@Composable
fun ScheduleRuleDialog(
    dialogKey: String,
    groupId: String,
    seriesId: String?,
    formats: List<MeetingFormatDto>,
    message: String? = null,
    onDismiss: () -> Unit,
    onSaved: () -> Unit,
) {
    // The key ties the view model instance to dialogKey, so a new key yields a fresh editor while
    // the same key reuses the existing one with its state; the factory lambda receives groupId and
    // seriesId only when an instance is created.
    val vm =
        hiltViewModel<ScheduleRuleEditorViewModel, ScheduleRuleEditorViewModel.Factory>(
            key = dialogKey,
        ) { it.create(groupId, seriesId) }
    val state by vm.state.collectAsState()
    // Keyed on Unit, so the preview loads once per entry into composition, not on every
    // recomposition; later refreshes come from the button at the bottom.
    LaunchedEffect(Unit) { vm.loadPreview() }
    // The effect restarts whenever saved changes, and the check inside keeps it from calling
    // onSaved while the flag is false, for example on its first run.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }

    // Cancel and tapping outside both call onDismiss, while Save only calls vm.save and relies on
    // the saved flag to report success.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = !state.saving && state.conflict == null,
                onClick = { vm.save() },
            ) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
        title = { Text(if (seriesId == null) "Новое правило расписания" else "Изменить правило") },
        text = {
            Column(
                modifier = Modifier.heightIn(max = 480.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Optional caller-supplied text, shown above the form.
                message?.let { Text(it) }
                Text("День недели", style = MaterialTheme.typography.labelLarge)
                WeekdayPicker(selectedIso = state.weekday, onSelect = vm::setWeekday)

                Text("Повторение", style = MaterialTheme.typography.labelLarge)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The two radio buttons and the chips below make up one choice among Every,
                    // Last and Explicit weeks; each radio is selected only for its own variant, so
                    // neither is selected under Explicit.
                    RadioButton(
                        selected = state.weeksSelection is WeeksSelection.Every,
                        onClick = vm::setEveryWeek,
                    )
                    Text("Каждую")
                    Spacer(Modifier.padding(horizontal = 4.dp))
                    RadioButton(
                        selected = state.weeksSelection is WeeksSelection.Last,
                        onClick = vm::setLastWeek,
                    )
                    Text("Последняя")
                }
                // Each chip passes its ordinal to toggleOrdinal, and the view model decides how
                // the selection changes.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // A week chip is highlighted when its week is among the explicit ones; under
                    // Every and Last no chip is selected.
                    vm.weekOrdinals.forEach { (ord, label) ->
                        val selected = (state.weeksSelection as? WeeksSelection.Explicit)?.weeks?.contains(ord) == true
                        FilterChip(
                            selected = selected,
                            onClick = { vm.toggleOrdinal(ord) },
                            label = { Text(label) },
                        )
                    }
                }

                // Blank input is stored as null, so clearing the field erases the time; the text
                // is passed on as typed, with no HH:MM check here.
                OutlinedTextField(
                    value = state.startTime ?: "",
                    onValueChange = { vm.setStartTime(it.ifBlank { null }) },
                    label = { Text("Время (HH:MM)") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Non-digits are stripped before parsing, so "9O" becomes "9" and is stored as 9,
                // and an empty field yields null; a digit string too long for Int also parses to
                // null and the field then shows empty.
                OutlinedTextField(
                    value = state.durationMin?.toString() ?: "",
                    onValueChange = { v -> vm.setDuration(v.filter { it.isDigit() }.toIntOrNull()) },
                    label = { Text("Длительность (минуты)") },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                    ),
                )
                // The location follows the same blank-to-null rule as the time.
                OutlinedTextField(
                    value = state.locationText ?: "",
                    onValueChange = { vm.setLocation(it.ifBlank { null }) },
                    label = { Text("Место") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The format section appears only when formats exist, so formatId cannot be
                // changed here otherwise.
                if (formats.isNotEmpty()) {
                    Text("Формат (необязательно)", style = MaterialTheme.typography.labelLarge)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The "—" chip stands for no format: it is selected while formatId is null.
                        FilterChip(
                            selected = state.formatId == null,
                            onClick = { vm.setFormat(null) },
                            label = { Text("—") },
                        )
                        // A chip is selected when its id equals formatId.
                        formats.forEach { fmt ->
                            FilterChip(
                                selected = state.formatId == fmt.id,
                                onClick = { vm.setFormat(fmt.id) },
                                label = { Text(fmt.name) },
                            )
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(checked = state.replacesBase, onCheckedChange = vm::setReplacesBase)
                    Text("Заменяет базовое правило на этой дате")
                }

                Text("Предпросмотр ближайших дат", style = MaterialTheme.typography.labelLarge)
                // The spinner shows while loading, but the list below still renders whatever
                // previewItems currently holds.
                if (state.loadingPreview) {
                    CircularProgressIndicator(modifier = Modifier.padding(8.dp))
                }
                // A conflict message is shown here in red and also keeps Save disabled.
                state.conflict?.let {
                    Text(it, color = MaterialTheme.colorScheme.error)
                }
                // Only draft items are listed, at most eight. With date D, time "19:00" and format
                // F an item reads "• D 19:00 · F", and a missing time or format drops that part.
                state.previewItems
                    .filter { it.isDraft }
                    .take(8)
                    .forEach { item ->
                        Text(
                            "• ${item.date}${item.time?.let { " $it" } ?: ""}" +
                                (item.formatName?.let { " · $it" } ?: ""),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                // The manual refresh calls the same loadPreview as the initial effect.
                TextButton(onClick = vm::loadPreview) { Text("Обновить предпросмотр") }
                // General errors are shown last, separately from the conflict text.
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}
