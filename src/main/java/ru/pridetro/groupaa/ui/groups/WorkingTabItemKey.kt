/*
 * Turns a per-meeting key function into an index-based one by reading the meeting at that index.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.WorkingMeetingDto

class WorkingTabItemKey(
    private val key: (WorkingMeetingDto) -> Any?,
    private val items: List<WorkingMeetingDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
}
