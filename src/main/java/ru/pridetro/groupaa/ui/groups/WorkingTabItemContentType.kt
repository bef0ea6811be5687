/*
 * Maps a list index to the content type of the meeting at that index in the captured list.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.WorkingMeetingDto

class WorkingTabItemContentType(
    private val contentType: (WorkingMeetingDto) -> Any?,
    private val items: List<WorkingMeetingDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
