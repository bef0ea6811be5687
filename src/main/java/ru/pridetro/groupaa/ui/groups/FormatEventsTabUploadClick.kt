/*
 * Click handler that stores the captured instance's ref string, not the instance itself, in
 * uploadFor.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.FormatInstanceDto

internal class FormatEventsTabUploadClick(
    private val fi: FormatInstanceDto,
    private val uploadFor: MutableState<String?>,
) : () -> Unit {

    override fun invoke() {
        uploadFor.value = fi.ref
    }
}
