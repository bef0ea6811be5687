package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.AccessListResponse

/**
 * Lazy list item content; the receiver scope is taken but not used.
 */
@Composable
internal fun LazyItemScope.AccessListButton(
    viewModel: GroupDetailViewModel,
    response: AccessListResponse,
) {
    // Grants exactly the permissions listed in this response, so a stale response grants a
    // stale set.
    OutlinedButton(
        onClick = { viewModel.grantSelfPermissions(response.availablePermissions) },
        Modifier.padding(top = 16.dp),
    ) {
        Text("выдать себе доступные права")
    }
}
