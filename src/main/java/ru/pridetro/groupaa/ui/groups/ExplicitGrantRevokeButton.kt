package ru.pridetro.groupaa.ui.groups

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.ExplicitGrantDto

@Composable
private fun ExplicitGrantRevokeButton(
    viewModel: GroupDetailViewModel,
    grant: ExplicitGrantDto,
) {
    // Revokes by grantId, the id of the grant itself, so other grants for the same name stay.
    TextButton(onClick = { viewModel.revokePermission(grant.grantId) }) { Text("отозвать") }
}

/** Trailing slot of a grant row. */
internal fun grantActionSlot(viewModel: GroupDetailViewModel, grant: ExplicitGrantDto): @Composable () -> Unit =
    { ExplicitGrantRevokeButton(viewModel, grant) }
