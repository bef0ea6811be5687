/*
 * Renders one agenda proposal as a row in a lazy list. invoke picks the proposal at the index and
 * shows its text, its author and its status label. Accept and reject buttons appear only while the
 * status is NEW, and each uses a remembered handler.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.ProposalStatus

internal class ProposalRowItem(
    private val items: List<ProposalDto>,
    private val viewModel: GroupDetailViewModel
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or the lookup throws.
        val dto = items[index]
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null author shows as "?", so text "Перерыв" with no author reads "• Перерыв (?) —
            // " followed by the status label.
            Text(
                "\u2022 ${dto.text} (${dto.authorName ?: "?"}) \u2014 ${proposalStatusLabel(dto.status)}",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall
            )
            // Only new proposals can still be decided on
            if (dto.status == ProposalStatus.NEW) {
                // The handler is keyed on both viewModel and dto, so a change to either one builds
                // a new handler.
                val onAccept = remember(viewModel, dto) { FormatEventsTabIncludeProposalClick(viewModel, dto) }
                TextButton(onClick = onAccept) {
                    Text("Принять")
                }
                val onReject = remember(viewModel, dto) { FormatEventsTabDismissProposalClick(viewModel, dto) }
                TextButton(onClick = onReject) {
                    Text("Отклонить")
                }
            }
        }
    }
}
