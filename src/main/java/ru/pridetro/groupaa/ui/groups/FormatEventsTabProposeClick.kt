/*
 * Click handler that sets proposeFor before showPropose, so the target is in place by the time the
 * flag turns true.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.FormatInstanceDto

internal class FormatEventsTabProposeClick(
    private val fi: FormatInstanceDto,
    private val proposeFor: MutableState<FormatInstanceDto?>,
    private val showPropose: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        proposeFor.value = fi
        showPropose.value = true
    }
}
