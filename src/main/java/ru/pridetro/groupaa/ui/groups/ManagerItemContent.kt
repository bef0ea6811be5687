package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.AccessListResponse
import ru.pridetro.groupaa.network.dto.ManagerDto
import ru.pridetro.groupaa.ui.common.FlatRow

// Row for one manager; the remove action is offered only while more than one manager is left.
class ManagerItemContent(private val items: List<ManagerDto>, private val al: AccessListResponse, private val viewModel: GroupDetailViewModel) {
	/**
	 * The scope parameter goes unused; index must be within items, or items[index] throws.
	 */
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int
	) {
		val m = items[index]
		// The size check uses al.managers, not items, so whether a remove action shows depends on
		// the access list.
		FlatRow(m.name, leading = managerNameSlot(m), trailing = if (al.managers.size > 1) managerActionSlot(viewModel, m) else null)
	}
}
