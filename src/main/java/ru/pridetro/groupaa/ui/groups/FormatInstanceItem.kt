/*
 * Renders one format instance as a card inside a lazy list. FormatInstanceItem holds the whole
 * list, the permission flags, the membership data and the caller's MutableState holders. Its
 * invoke picks the entry at the index, builds click handlers for it and passes everything to
 * FormatInstanceRow. The row reads the entry's fields to build the text lines and shows only the
 * buttons its flags allow. The cancel/restore button calls viewModel.patchFormatInstance directly
 * instead of going through a handler.
 */
package ru.pridetro.groupaa.ui.groups

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonPrimitive
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.network.dto.AccessDto
import ru.pridetro.groupaa.network.dto.FormatInstanceDto
import ru.pridetro.groupaa.network.dto.PatchFormatInstanceBody

/**
 * The MutableState fields belong to the caller and are only passed into the click handlers built
 * in invoke, so those handlers and the caller share the same holders.
 */
internal class FormatInstanceItem(
    private val items: List<FormatInstanceDto>,
    private val canPrepare: Boolean,
    private val canSpeakers: Boolean,
    private val canProtocols: Boolean,
    private val canSchedule: Boolean,
    private val access: AccessDto,
    private val viewModel: GroupDetailViewModel,
    private val filePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val proposeFor: MutableState<FormatInstanceDto?>,
    private val showPropose: MutableState<Boolean>,
    private val agendaFor: MutableState<FormatInstanceDto?>,
    private val speakerFor: MutableState<FormatInstanceDto?>,
    private val uploadFor: MutableState<String?>
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or the lookup throws IndexOutOfBoundsException.
        val dto = items[index]
        // Keying remember on dto keeps the same handler object across recompositions while the
        // entry stays equal, and builds a new one once the entry at this index changes.
        val onPropose = remember(dto) { FormatEventsTabProposeClick(dto, proposeFor, showPropose) }
        val onAgenda = remember(dto) { FormatEventsTabAgendaClick(dto, agendaFor) }
        val onSpeaker = remember(dto) { FormatEventsTabSpeakerClick(dto, speakerFor) }
        val onUpload = remember(dto) { FormatEventsTabUploadClick(dto, uploadFor) }
        // Permission flags are passed on as given; FormatInstanceRow shows only the actions they allow.
        FormatInstanceRow(
            dto,
            canPrepare,
            canSpeakers,
            canProtocols,
            canSchedule,
            access.isMember,
            viewModel,
            filePicker,
            onPropose,
            onAgenda,
            onSpeaker,
            onUpload
        )
    }
}

/**
 * Card of one format instance: date and format, cancellation, speaker, agenda and protocols, then
 * the actions the flags allow. Upload names its instance first, then opens the picker.
 */
@Composable
internal fun FormatInstanceRow(
    dto: FormatInstanceDto,
    canPrepare: Boolean,
    canSpeakers: Boolean,
    canProtocols: Boolean,
    canSchedule: Boolean,
    isMember: Boolean,
    viewModel: GroupDetailViewModel,
    filePicker: ManagedActivityResultLauncher<String, Uri?>,
    onPropose: () -> Unit,
    onAgenda: () -> Unit,
    onSpeaker: () -> Unit,
    onUpload: () -> Unit,
) {
    // Only the exact string "CANCELLED" counts as cancelled; every other status value shows the
    // instance as active.
    val cancelled = dto.status == "CANCELLED"
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.padding(10.dp)) {
            // When localTime is null it is replaced by an empty string, so the title becomes
            // "<date>  — <format>" with two spaces before the dash.
            Text("${HumanDate.weekdayDate(dto.localDate)} ${dto.localTime ?: ""} — ${dto.formatName}", style = MaterialTheme.typography.titleMedium)
            // With a null cancelReason the line is just "Отменено"; with reason "болезнь" it reads
            // "Отменено: болезнь".
            if (cancelled) Text("Отменено" + (dto.cancelReason?.let { ": $it" } ?: ""), color = MaterialTheme.colorScheme.error)
            (dto.details["speaker"] as? JsonPrimitive)?.content?.let { Text("Спикер: $it") }
            // An agenda with agendaPublished false gets the suffix " (не опубликована)"; a null
            // agenda shows no line at all.
            dto.agenda?.let { Text("Повестка: $it" + if (dto.agendaPublished) "" else " (не опубликована)") }
            dto.protocols.forEach { p ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("• ${p.title}", Modifier.weight(1f))
                    // The delete handler is remembered per protocol, so it is rebuilt when a
                    // different protocol lands in this slot of the loop.
                    if (canProtocols) TextButton(onClick = remember(p) { DeleteProtocolAction(viewModel, p) }) { Text("Удалить") }
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                if (canPrepare) TextButton(onClick = onAgenda) { Text("Повестка") }
                if (canSpeakers) TextButton(onClick = onSpeaker) { Text("Спикер") }
                // Members can propose only for instances that are not cancelled; the flags in this
                // class do not affect this button.
                if (isMember && !cancelled) TextButton(onClick = onPropose) { Text("Предложить в повестку") }
                if (canProtocols) TextButton(onClick = { onUpload(); filePicker.launch("*/*") }) { Text("Загрузить протокол") }
                if (canSchedule) {
                    // The button toggles the status: a cancelled instance is sent "SCHEDULED", and
                    // any other status is sent "CANCELLED", keyed by dto.ref.
                    TextButton(onClick = { viewModel.patchFormatInstance(dto.ref, PatchFormatInstanceBody(status = if (cancelled) "SCHEDULED" else "CANCELLED")) }) {
                        Text(if (cancelled) "Вернуть" else "Отменить")
                    }
                }
            }
        }
    }
}
