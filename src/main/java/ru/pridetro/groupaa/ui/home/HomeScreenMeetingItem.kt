package ru.pridetro.groupaa.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.MeetingItemDto

/**
 * Draws one meeting as a full-width card; the card has no click handler, unlike service cards.
 */
private class HomeScreenMeetingItem(private val items: List<MeetingItemDto>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Index comes from the lazy list and must be below items.size.
        val meeting = items[index]
        Card(Modifier.fillMaxWidth()) { HomeScreenMeetingCardContent(meeting) }
    }

}
