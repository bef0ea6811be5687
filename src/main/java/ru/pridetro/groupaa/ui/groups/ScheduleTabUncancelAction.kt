/*
 * Click handler that asks the view model to uncancel the captured meeting by its ref, straight
 * away and with no shared state.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.MeetingItemDto

internal class ScheduleTabUncancelAction(
    private val viewModel: GroupDetailViewModel,
    private val meeting: MeetingItemDto,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.uncancelMeeting(meeting.ref)
    }
}
