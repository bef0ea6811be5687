/*
 * Maps a list index to the key computed for that meeting item.
 */
package ru.pridetro.groupaa.ui.home

import ru.pridetro.groupaa.network.dto.MeetingItemDto

private class HomeScreenMeetingKey(private val key: (MeetingItemDto) -> Any, private val items: List<MeetingItemDto>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
