package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.pridetro.groupaa.network.dto.GroupCardDto

/**
 * Lazy list item that shows the editable group info for one card.
 */
private class GroupInfoEntry(
    private val viewModel: GroupDetailViewModel,
    private val card: GroupCardDto,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        GroupInfoEditEntry(viewModel = viewModel, card = card)
    }
}
