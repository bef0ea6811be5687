/*
 * Shows one service as a full-width clickable card whose body HomeScreenServiceCardContent
 * supplies.
 */
package ru.pridetro.groupaa.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.MyServiceDto

@Composable
internal fun HomeScreenServiceItem(service: MyServiceDto, onOpenGroup: (String) -> Unit) {
    Card(
        onClick = remember(onOpenGroup, service) { openGroupClick(onOpenGroup, service) },
        modifier = Modifier.fillMaxWidth()
    ) {
        HomeScreenServiceCardContent(service)
    }
}
