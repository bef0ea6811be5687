package ru.pridetro.groupaa.ui.groups

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.ManagerDto

private class ManagerRevokeButton(
    private val viewModel: GroupDetailViewModel,
    private val manager: ManagerDto,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Revokes by manager id; the click captures the manager this button was built with.
        TextButton(onClick = { viewModel.revokeManager(manager.id) }) { Text("снять") }
    }
}
