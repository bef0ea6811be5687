/*
 * Click handler that only writes the meeting's ref into shared state; it makes no view model call
 * itself, so cancelling depends on whoever reads cancelRef.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState

import ru.pridetro.groupaa.network.dto.MeetingItemDto

internal class ScheduleTabCancelAction(
    private val meeting: MeetingItemDto,
    private val cancelRef: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        cancelRef.value = meeting.ref
    }
}
