package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.GroupPermission
import ru.pridetro.groupaa.network.dto.ServiceGrantDto
import ru.pridetro.groupaa.ui.common.FlatRow
import ru.pridetro.groupaa.ui.common.InitialBadge

private class ManagementItemsContent(
    private val items: List<Any?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the list holds anything but ServiceGrantDto, so
        // only grant lists may be passed here.
        val dto = items[index] as ServiceGrantDto
        FlatRow(
            title = dto.name,
            subtitle = "${GroupPermission.label(dto.permission)} · ${dto.source}",
            icon = { InitialBadge(name = dto.name, size = 32.dp) },
        )
    }
}
