package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.ExplicitGrantDto
import ru.pridetro.groupaa.ui.common.InitialBadge

@Composable
private fun ExplicitGrantBadge(grant: ExplicitGrantDto) {
    // Same 32.dp size as the manager badge, keeping rows aligned.
    InitialBadge(name = grant.name, size = 32.dp)
}

/** Leading slot of a grant row. */
internal fun grantNameSlot(grant: ExplicitGrantDto): @Composable () -> Unit = { ExplicitGrantBadge(grant) }
