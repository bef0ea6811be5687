package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.GroupPermission
import ru.pridetro.groupaa.network.dto.ServiceGrantDto
import ru.pridetro.groupaa.ui.common.FlatRow
import ru.pridetro.groupaa.ui.common.InitialBadge

/** Row of a permission that comes with a service position. */
@Composable
internal fun LazyItemScope.ManagementItemsContent(dto: ServiceGrantDto) {
    FlatRow(
        title = dto.name,
        subtitle = "${GroupPermission.label(dto.permission)} · ${dto.source}",
        leading = { InitialBadge(name = dto.name, size = 32.dp) },
    )
}
