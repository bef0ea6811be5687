package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.ManagerDto
import ru.pridetro.groupaa.ui.common.InitialBadge

@Composable
private fun ManagerBadge(manager: ManagerDto) {
    // Fixed 32.dp size matches the badges drawn in the other rows.
    InitialBadge(name = manager.name, size = 32.dp)
}

/** Leading slot of a manager row. */
internal fun managerNameSlot(manager: ManagerDto): @Composable () -> Unit = { ManagerBadge(manager) }
