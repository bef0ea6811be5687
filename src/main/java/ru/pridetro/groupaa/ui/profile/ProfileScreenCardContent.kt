/*
 * Draws an editable profile form whose state lives in the caller. Each input shows the value it is
 * given and reports edits only through its callback, and Save hands the current values to the view
 * model.
 */
package ru.pridetro.groupaa.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pridetro.groupaa.network.dto.UserDto

/** Содержимое карточки профиля: e-mail, имя, дата трезвости и показ юбилеев */
@Composable
fun ProfileScreenCardContent(
    user: UserDto,
    name: String,
    onNameChange: (String) -> Unit,
    sobrietyDate: String,
    onSobrietyDateChange: (String) -> Unit,
    viewModel: ProfileViewModel,
    shareAnniversaries: Boolean,
    onShareAnniversariesChange: (Boolean) -> Unit,
) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The e-mail is shown read-only and is not part of what Save sends.
        Text(text = user.email, style = MaterialTheme.typography.bodyMedium)
        // Typed text only appears if the caller feeds the value from onNameChange back in as name.
        OutlinedTextField(
            value = name,
            onValueChange = onNameChange,
            label = { Text("Name") },
            modifier = Modifier.fillMaxWidth()
        )
        // No format check is done here, so whatever text is typed goes to updateProfile as is.
        OutlinedTextField(
            value = sobrietyDate,
            onValueChange = onSobrietyDateChange,
            label = { Text("Sobriety Date") },
            modifier = Modifier.fillMaxWidth()
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = shareAnniversaries, onCheckedChange = onShareAnniversariesChange)
            Text("Показывать мои юбилеи домашней группе")
        }
        // A whitespace-only date such as "   " becomes null, but " 2020" is sent with its leading
        // space kept.
        Button(onClick = {
            // Пустая дата трезвости передаётся как null
            viewModel.updateProfile(name, if (sobrietyDate.isBlank()) null else sobrietyDate, shareAnniversaries)
        }) { Text("Save") }
    }
}
