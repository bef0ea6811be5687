package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.ExplicitGrantDto
import ru.pridetro.groupaa.ui.common.InitialBadge

private class ExplicitGrantBadge(private val grant: ExplicitGrantDto) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Same 32.dp size as the manager badge, keeping rows aligned.
        InitialBadge(name = grant.name, size = 32.dp)
    }
}
