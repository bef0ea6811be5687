/*
 * Click handler that records the captured format instance in speakerFor for any composable reading
 * that state.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.FormatInstanceDto

internal class FormatEventsTabSpeakerClick(
    private val fi: FormatInstanceDto,
    private val speakerFor: MutableState<FormatInstanceDto?>,
) : () -> Unit {

    override fun invoke() {
        speakerFor.value = fi
    }
}
