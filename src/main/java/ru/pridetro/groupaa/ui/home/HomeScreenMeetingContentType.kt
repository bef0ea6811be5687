/*
 * Maps a list index to the content type computed for that meeting item.
 */
package ru.pridetro.groupaa.ui.home

import ru.pridetro.groupaa.network.dto.MeetingItemDto

private class HomeScreenMeetingContentType(private val contentType: (MeetingItemDto) -> Any?, private val items: List<MeetingItemDto>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
