/*
 * Renders one explicit-grant row of a lazy list by index. The row shows the grant's name and its
 * permission label, with leading and trailing slots built from the grant and the view model.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.ExplicitGrantDto
import ru.pridetro.groupaa.network.dto.GroupPermission
import ru.pridetro.groupaa.ui.common.FlatRow

class GrantItemContent(private val items: List<ExplicitGrantDto>, private val viewModel: GroupDetailViewModel) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int
	) {
		// The index must lie within items, or the lookup throws.
		val grant = items[index]
		FlatRow(grant.name, GroupPermission.label(grant.permission), leading = grantNameSlot(grant), trailing = grantActionSlot(viewModel, grant))
	}
}
