/*
 * Wraps the editable profile form in a full-width Card and passes on the state and callbacks it
 * receives unchanged.
 */
package ru.pridetro.groupaa.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.pridetro.groupaa.network.dto.UserDto

@Composable
fun ProfileHeader(
    user: UserDto,
    name: String,
    onNameChange: (String) -> Unit,
    sobriety: String,
    onSobrietyChange: (String) -> Unit,
    share: Boolean,
    onShareChange: (Boolean) -> Unit,
    model: ProfileViewModel,
) {
    // Arguments are passed straight through; the model goes before the share flag.
    Card(modifier = Modifier.fillMaxWidth()) {
        // Arguments are positional. Name and sobriety are both Strings, and so are their
        // callbacks' parameters, so swapping either pair would still compile but bind the wrong
        // field.
        ProfileScreenCardContent(user, name, onNameChange, sobriety, onSobrietyChange, model, share, onShareChange)
    }
}
