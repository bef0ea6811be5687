package ru.pridetro.groupaa.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.UserDto

/**
 * Wraps the profile fields in a full-width card; all state is owned by the caller.
 */
@Composable
fun ProfileScreenItemContent(user: UserDto, nameState: MutableState<String>, sobrietyDateState: MutableState<String>, viewModel: ProfileViewModel, shareAnniversariesState: MutableState<Boolean>) {
    // Arguments are passed straight through in the same order.
    Card(modifier = Modifier.fillMaxWidth()) { ProfileScreenCardContent(user, nameState, sobrietyDateState, viewModel, shareAnniversariesState) }
}
