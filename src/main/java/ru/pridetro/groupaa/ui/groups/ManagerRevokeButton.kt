package ru.pridetro.groupaa.ui.groups

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.ManagerDto

@Composable
private fun ManagerRevokeButton(
    viewModel: GroupDetailViewModel,
    manager: ManagerDto,
) {
    // Revokes by manager id; the click captures the manager this button was built with.
    TextButton(onClick = { viewModel.revokeManager(manager.id) }) { Text("снять") }
}

/** Trailing slot of a manager row. */
internal fun managerActionSlot(viewModel: GroupDetailViewModel, manager: ManagerDto): @Composable () -> Unit =
    { ManagerRevokeButton(viewModel, manager) }
