/*
 * Click handler that stores one format instance in the shared agendaFor state, so composables
 * reading that state see it.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.FormatInstanceDto

internal class FormatEventsTabAgendaClick(
    private val fi: FormatInstanceDto,
    private val agendaFor: MutableState<FormatInstanceDto?>,
) : () -> Unit {

    override fun invoke() {
        agendaFor.value = fi
    }
}
