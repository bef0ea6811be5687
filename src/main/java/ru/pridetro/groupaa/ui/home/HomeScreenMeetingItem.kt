/*
 * Wraps one meeting in a full-width card and delegates its body to HomeScreenMeetingCardContent.
 * The card has no click handler.
 */
package ru.pridetro.groupaa.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.MeetingItemDto

@Composable
internal fun HomeScreenMeetingItem(meeting: MeetingItemDto) {
    Card(Modifier.fillMaxWidth()) { HomeScreenMeetingCardContent(meeting) }
}
