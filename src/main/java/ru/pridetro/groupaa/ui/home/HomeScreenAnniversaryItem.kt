/*
 * Renders one anniversary as a single line of text.
 */
package ru.pridetro.groupaa.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.AnniversaryDto

@Composable
internal fun HomeScreenAnniversaryItem(anniversary: AnniversaryDto) {
    // A null label falls back to the month count, so 6 months reads "6 мес.".
    val text = anniversary.name + " — " + (anniversary.label ?: "${anniversary.months} мес.") + " (${anniversary.date})"
    Text(text)
}
