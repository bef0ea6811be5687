/*
 * Renders one proposal, picked by index, as a small bulleted text line that shows the proposal's
 * text followed by its status label.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.pridetro.groupaa.network.dto.ProposalDto

@Composable
internal fun FormatEventsProposalItem(items: List<ProposalDto>, index: Int) {
 // The index must lie within items, or the lookup throws.
 val p = items[index]
 Text(
 text = "• ${p.text} — ${proposalStatusLabel(p.status)}",
 Modifier.padding(vertical = 2.dp),
 style = MaterialTheme.typography.bodySmall,
 )
}
