/*
 * Renders one entry of the services list by looking up the position at the given index and drawing
 * it as a full-width card. The card body is delegated to ServicesTabCardContent. The response, the
 * permission flag and the view model go to that body unchanged. The shared assignTo and
 * editPosition state holders also pass through as they are, so the card body and their owner read
 * and write the same state.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.ServicePositionDto
import ru.pridetro.groupaa.network.dto.ServicesResponse

/**
 * Item content of the services list: one card per service position.
 */
internal class ServicesTabItemContent(
    private val items: List<ServicePositionDto>,
    private val canManage: Boolean,
    private val resp: ServicesResponse,
    private val viewModel: GroupDetailViewModel,
    private val assignTo: MutableState<ServicePositionDto?>,
    private val editPosition: MutableState<ServicePositionDto?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here, before any card is drawn.
        val p = items[index]
        Card(modifier = Modifier.fillMaxWidth()) {
            ServicesTabCardContent(
                pos = p,
                canManage = canManage,
                response = resp,
                viewModel = viewModel,
                assignTo = assignTo,
                editPosition = editPosition,
            )
        }
    }
}
