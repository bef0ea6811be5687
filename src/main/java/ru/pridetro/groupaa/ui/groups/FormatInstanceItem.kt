package ru.pridetro.groupaa.ui.groups

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.pridetro.groupaa.network.dto.AccessDto
import ru.pridetro.groupaa.network.dto.FormatInstanceDto

/**
 * Renders one format instance row, turning its actions into writes of shared dialog state.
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
    private val uploadFor: MutableState<FormatInstanceDto?>
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index]
        // Remembered per instance so the row receives the same callbacks across recompositions
        // until its item changes.
        val onPropose = remember(dto) {
            {
                // The target instance is set before the dialog flag, so the dialog never opens
                // with no instance chosen.
                proposeFor.value = dto
                showPropose.value = true
            }
        }
        val onAgenda = remember(dto) { { agendaFor.value = dto } }
        val onSpeaker = remember(dto) { { speakerFor.value = dto } }
        val onUpload = remember(dto) { { uploadFor.value = dto } }
        // Permission flags are passed as given; this row does not check them.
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
