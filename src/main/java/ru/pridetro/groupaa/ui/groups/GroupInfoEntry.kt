package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.UpdateGroupBody

/**
 * Lazy list item that shows the editable group info for one card.
 */
@Composable
internal fun LazyItemScope.GroupInfoEntry(
    viewModel: GroupDetailViewModel,
    card: GroupCardDto,
) {
    GroupInfoEditEntry(viewModel = viewModel, card = card)
}

/**
 * The fields start from the card and start over whenever a reloaded card arrives.
 */
@Composable
internal fun GroupInfoEditEntry(viewModel: GroupDetailViewModel, card: GroupCardDto) {
    var name by remember(card) { mutableStateOf(card.name) }
    var address by remember(card) { mutableStateOf(card.address) }
    var info by remember(card) { mutableStateOf(card.info) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Название") })
        OutlinedTextField(address, { address = it }, Modifier.fillMaxWidth(), label = { Text("Адрес") })
        OutlinedTextField(info, { info = it }, Modifier.fillMaxWidth(), label = { Text("О группе") })
        Button(onClick = {
            viewModel.updateGroupInfo(UpdateGroupBody(name = name.trim(), address = address.trim(), info = info.trim()))
        }) { Text("Сохранить") }
    }
}
