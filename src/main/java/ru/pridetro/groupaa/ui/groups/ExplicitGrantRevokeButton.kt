package ru.pridetro.groupaa.ui.groups

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.ExplicitGrantDto

private class ExplicitGrantRevokeButton(
    private val viewModel: GroupDetailViewModel,
    private val grant: ExplicitGrantDto,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Revokes by grantId, the id of the grant itself, so other grants for the same name stay.
        TextButton(onClick = { viewModel.revokePermission(grant.grantId) }) { Text("отозвать") }
    }
}
