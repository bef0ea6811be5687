/*
 * Click handler that asks the view model to mark the captured proposal DISMISSED, passing only its
 * id.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.ProposalStatus

internal class FormatEventsTabDismissProposalClick(
    private val viewModel: GroupDetailViewModel,
    private val proposal: ProposalDto,
) : () -> Unit {

    override fun invoke() {
        viewModel.reviewProposal(proposal.id, ProposalStatus.DISMISSED)
    }
}
